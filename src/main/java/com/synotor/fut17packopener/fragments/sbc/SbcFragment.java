package com.synotor.fut17packopener.fragments.sbc;

/**
 * The SBC squad screen (SBC_FRAGMENT). Its squad, views and helpers are those of PackFragment.
 */
public class SbcFragment extends PackFragment {

    public SbcFragment() {
    }
}
