package proxima.moneyapp.android;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A row of buttons of which one is selected, the first at start; a tap selects the button and
 * reports its index.
 */
public class SegmentedButton extends LinearLayout {

    public interface OnClickListenerSegmentedButton {
        void onClick(int index);
    }

    private OnClickListenerSegmentedButton listener;
    private int selected;

    public SegmentedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void clearButtons() {
        removeAllViews();
        selected = 0;
    }

    public void addButtons(String... titles) {
        for (String title : titles) {
            final int index = getChildCount();
            Button button = new Button(getContext());
            button.setText(title);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                    if (listener != null) {
                        listener.onClick(index);
                    }
                }
            });
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        select(selected);
    }

    public void setOnClickListener(OnClickListenerSegmentedButton listener) {
        this.listener = listener;
    }

    private void select(int index) {
        selected = index;
        int colour = ContextCompat.getColor(getContext(), R.color.colorPrimary);
        for (int i = 0; i < getChildCount(); i++) {
            Button button = (Button) getChildAt(i);
            button.setSelected(i == index);
            button.setBackgroundColor(i == index ? colour : Color.WHITE);
            button.setTextColor(i == index ? Color.WHITE : colour);
        }
    }
}
