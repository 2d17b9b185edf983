/*
 * Button-like row that shows a label, the current formation name and an expand icon. setTint
 * recolours all three together. The formation name is read back from the displayed text rather
 * than stored separately.
 */
package com.synotor.fut17packopener.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;

public class FormationButton extends LinearLayout {

    MainActivity activity;
    AutoResizeTextView formationText;
    AutoResizeTextView currentFormation;
    ImageView expandIcon;

    public FormationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast requires a MainActivity as context. The activity is later used to resolve the
        // colour resources in setTint.
        activity = (MainActivity)context;
        LayoutInflater.from(context).inflate(R.layout.formation_button, this);
        formationText = (AutoResizeTextView) findViewById(R.id.formation_text);
        currentFormation = (AutoResizeTextView) findViewById(R.id.current_formation);
        expandIcon = (ImageView)findViewById(R.id.formation_expand_icon);
        formationText.setTypeface(MainActivity.dinCondensed);
        currentFormation.setTypeface(MainActivity.dinCondensed);
    }

    public void setFormation(String formation){
        currentFormation.setText(formation);
    }

    public String getFormation(){
        return currentFormation.getText().toString();
    }

    /**
     * color is a colour resource id, resolved through the activity's resources, not a colour
     * value. The same resolved colour tints the icon through a colour filter.
     */
    public void setTint(int color){
        formationText.setTextColor(activity.getResources().getColor(color));
        currentFormation.setTextColor(activity.getResources().getColor(color));
        expandIcon.setColorFilter(activity.getResources().getColor(color));
    }

}
