package proxima.moneyapp.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Adapter for offer rows, backed by parallel lists that must all be at least as long as titles,
 * since getView indexes every one of them by position.
 */
public class NewOfferwallAdapter extends ArrayAdapter<String> {

	private Context context;
	private ArrayList<String> titles;
    private ArrayList<String> links;
	private ArrayList<String> offerids;
	  private ArrayList<String> photourls;
    private ArrayList<String> actions;
    private ArrayList<String> payouts;

	public NewOfferwallAdapter(Context context, int textViewResourceId,
                      ArrayList<String> titles,ArrayList<String> offerids, ArrayList<String> links,
                      ArrayList<String> photourls, ArrayList<String> actions, ArrayList<String> payouts) {

		// Titles are passed to ArrayAdapter as its backing data; the other lists are kept
		// alongside and indexed by the same position.
		super(context, textViewResourceId, titles);

		this.titles = titles; // Array list of titles
        this.offerids = offerids; // Array list of ids
        this.links = links; // Array list of links
		this.context = context;
		this.photourls = photourls; // Array list of photo urls
        this.actions = actions; // Array list of actions
        this.payouts = payouts; // Array list of payouts
	}

    /**
     * Caches the row's child views in the view tag so recycled rows skip findViewById.
     */
    private static class ViewHolder {

        ImageView logo;
        TextView amount;
        TextView pending;
        TextView payout;
        TextView time;
        LinearLayout phoneView;
        int position;
        DownloadImageTask task;
    }


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// assign the view we are converting to a local variable
		View v = convertView;
        NewOfferwallAdapter.ViewHolder holder;

		if (convertView == null) {

			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.offerwallrow, null);

            // Set all of our items in the rows
            holder = new NewOfferwallAdapter.ViewHolder();

            holder.amount = (TextView) v.findViewById(R.id.amount);
            holder.pending = (TextView) v.findViewById(R.id.pending);
            holder.logo = (ImageView) v.findViewById(R.id.imageView1);
            holder.payout = (TextView) v.findViewById(R.id.payoutvalue);
            // Position is recorded only when the row is first inflated; after recycling it still
            // holds the old value.
            holder.position = position;

            v.setTag(holder);

		}
        else {

            // View recycler if need be
            holder = (NewOfferwallAdapter.ViewHolder) v.getTag();
        }


        // A layout without imageView1 gives a null logo, and then no download is started.
        if (holder.logo != null) {
                        String requestURL = photourls.get(position);

                        // Only spaces are escaped; for example "a b.png" becomes "a%20b.png" so
                        // URL can open it.
                        requestURL = requestURL.replace(" ", "%20");


            // A new download starts on every bind, including for recycled rows; the row's earlier
            // task is cancelled so it cannot put its image on a row now showing another offer.
            if (holder.task != null) holder.task.cancel(true);
            holder.task = new DownloadImageTask(holder.logo);
            holder.task.execute(requestURL);
        }



        holder.pending.setText(actions.get(position));
        holder.payout.setText("+" + payouts.get(position));

        holder.amount.setText(titles.get(position));


		return v;
	}

	@Override
	public int getCount() {
		return titles.size();
	}



    // Download image
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        /**
         * Returns null on any failure, and onPostExecute then clears the image.
         */
        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap bitmap = null;
            try (InputStream in = new URL(urldisplay).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected void onPostExecute(Bitmap result) {
            bmImage.setImageBitmap(result);
        }
    }
}
