/*
 * One selectable formation entry with an icon and a name, plus an index that callers set and read
 * back. Nothing inside the row uses the index itself.
 */
package com.synotor.fut17packopener.customViews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;

public class FormationRow extends LinearLayout {

    /**
     * Starts at 0 until setIndex is called.
     */
    int index;
    ImageView icon;
    AutoResizeTextView formationText;

    public FormationRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.formation_row, this);
        icon = (ImageView)findViewById(R.id.formation_icon);
        formationText = (AutoResizeTextView) findViewById(R.id.formation_text);
        formationText.setTypeface(MainActivity.dinCondensed);
    }

    public void setFormationIcon(Drawable drawable){
        icon.setImageDrawable(drawable);
    }

    public void setFormationText(String newText){
        formationText.setText(newText);
    }

    /**
     * Takes an already resolved colour value, unlike FormationButton.setTint, which takes a
     * resource id.
     */
    public void setTextColor(int color){
        formationText.setTextColor(color);
    }

    public String getFormation(){
        return formationText.getText().toString();
    }

    public void setIndex(int index){
        this.index = index;
    }

    public int getIndex(){
        return index;
    }

}
