package proxima.moneyapp.android;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the Tour: an image, a title and a text, kept in the arguments so the page survives
 * being recreated by the pager.
 */
public class WelcomePageFragment extends Fragment {

    public static WelcomePageFragment create(int imageRes, String title, String text) {
        WelcomePageFragment fragment = new WelcomePageFragment();
        Bundle args = new Bundle();
        args.putInt("imageRes", imageRes);
        args.putString("title", title);
        args.putString("text", text);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcome_page, container, false);
        // Looked up in this page's own view, since every page holds the same ids.
        ((ImageView) view.findViewById(R.id.welcomeImage)).setImageResource(getArguments().getInt("imageRes"));
        ((TextView) view.findViewById(R.id.welcomeTitle)).setText(getArguments().getString("title"));
        ((TextView) view.findViewById(R.id.welcomeText)).setText(getArguments().getString("text"));
        return view;
    }
}
