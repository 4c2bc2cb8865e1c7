package proxima.moneyapp.android;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A menu that rises from the bottom of the screen over the activity's content: one button per
 * title, then a cancel button. Built with createBuilder(...).show().
 */
public class ActionSheet extends Fragment implements View.OnClickListener {

    public interface ActionSheetListener {
        void onOtherButtonClick(ActionSheet actionSheet, int index);

        void onDismiss(ActionSheet actionSheet, boolean isCancel);
    }

    private static final int CANCEL_INDEX = -1;

    private ActionSheetListener listener;
    private boolean dismissed;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();

        // The dimmed background takes every touch outside the buttons.
        FrameLayout background = new FrameLayout(getActivity());
        background.setBackgroundColor(0x88000000);
        background.setClickable(true);
        if (args.getBoolean("cancelableOnTouchOutside")) {
            background.setTag(CANCEL_INDEX);
            background.setOnClickListener(this);
        }

        LinearLayout panel = new LinearLayout(getActivity());
        panel.setOrientation(LinearLayout.VERTICAL);
        String[] titles = args.getStringArray("otherButtonTitles");
        for (int i = 0; i < titles.length; i++) {
            panel.addView(createButton(titles[i], i));
        }
        panel.addView(createButton(args.getString("cancelButtonTitle"), CANCEL_INDEX));
        background.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return background;
    }

    private Button createButton(String title, int index) {
        Button button = new Button(getActivity());
        button.setText(title);
        button.setTag(index);
        button.setOnClickListener(this);
        return button;
    }

    @Override
    public void onClick(View v) {
        int index = (Integer) v.getTag();
        dismiss(index == CANCEL_INDEX);
        if (index != CANCEL_INDEX && listener != null) {
            listener.onOtherButtonClick(this, index);
        }
    }

    private void dismiss(boolean isCancel) {
        if (dismissed) {
            return;
        }
        dismissed = true;
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (listener != null) {
            listener.onDismiss(this, isCancel);
        }
    }

    public static class Builder {
        private FragmentManager fragmentManager;
        private Bundle args = new Bundle();
        private ActionSheetListener listener;

        Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
            args.putStringArray("otherButtonTitles", new String[0]);
        }

        public Builder setCancelButtonTitle(String title) {
            args.putString("cancelButtonTitle", title);
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            args.putStringArray("otherButtonTitles", titles);
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            args.putBoolean("cancelableOnTouchOutside", cancelable);
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public ActionSheet show() {
            ActionSheet actionSheet = new ActionSheet();
            actionSheet.setArguments(args);
            actionSheet.listener = listener;
            fragmentManager.beginTransaction().add(android.R.id.content, actionSheet, "actionSheet")
                    .commitAllowingStateLoss();
            return actionSheet;
        }
    }
}
