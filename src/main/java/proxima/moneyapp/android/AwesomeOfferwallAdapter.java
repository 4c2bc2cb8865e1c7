/*
 * Binds offer rows from parallel lists that share the index of titles, whose size sets the row
 * count. getView reuses row views through a ViewHolder and starts a background image download for
 * the row's logo. It fills in the action, payout and title text and shows a half-payout panel for
 * promo rows. DownloadImageTask fetches and decodes the image off the main thread and sets it on
 * the ImageView it was created for.
 */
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

public class AwesomeOfferwallAdapter extends ArrayAdapter<String> {

    private Context context;
    private ArrayList<String> titles;
    private ArrayList<String> offerids;
    private ArrayList<String> links;
    private ArrayList<String> photourls;
    private ArrayList<String> actions;
    private ArrayList<String> payouts;
    private ArrayList<String> adnetworks;
    private ArrayList<String> promos;

    public AwesomeOfferwallAdapter(Context context, int resource, ArrayList<String> titles, ArrayList<String> offerids ,ArrayList<String> links, ArrayList<String> photourls, ArrayList<String> actions, ArrayList<String> payouts, ArrayList<String> adnetworks, ArrayList<String> promos) {
        // titles is also passed to the ArrayAdapter base, but the other lists are held only here,
        // and each must have at least titles.size() entries.
        super(context, resource, titles);
        this.titles=titles;
        this.offerids=offerids;
        this.links=links;
        this.context=context;
        this.photourls=photourls;
        this.actions=actions;
        this.payouts=payouts;
        this.adnetworks=adnetworks;
        this.promos=promos;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // The views are looked up once, when a row is first inflated, and kept in its tag;
        // recycled rows reuse them.
        if(convertView==null){
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.offerwallrowawesome, null);
            holder = new ViewHolder();

            holder.halfView = (LinearLayout)convertView.findViewById(R.id.halfView);
            holder.amount = (TextView)convertView.findViewById(R.id.amount);
            holder.halfViewAmount = (TextView)convertView.findViewById(R.id.halfViewValue);
            holder.pending=(TextView)convertView.findViewById(R.id.pending);
            holder.logo=(ImageView)convertView.findViewById(R.id.imageView1);
            holder.payout=(TextView)convertView.findViewById(R.id.payoutvalue);
            holder.position=position;
            convertView.setTag(holder);
        }
        else{
            holder=(ViewHolder)convertView.getTag();

        }

        if(holder.logo!=null)
        {
            // Spaces are encoded, so "a b.png" becomes "a%20b.png"; other characters are passed on
            // as given.
            String photo=photourls.get(position).replace(" ", "%20");
            // A new download starts on every bind with no cache; a recycled row can briefly show a
            // previous image, and its earlier download is cancelled so that result is never set.
            if(holder.task!=null) holder.task.cancel(true);
            holder.task=new DownloadImageTask(holder.logo);
            holder.task.execute(photo);
        }
        holder.pending.setText(actions.get(position));
        holder.payout.setText(payouts.get(position));

        // halfView shows only for a promo offer, also on a recycled row. Half payout is truncated:
        // "15" shows 7.
        if(promos.get(position).equalsIgnoreCase("YES")){
            holder.halfView.setVisibility(View.VISIBLE);
            holder.halfViewAmount.setText((int)(Double.parseDouble(payouts.get(position))/2)+"");
        }
        else{
            holder.halfView.setVisibility(View.GONE);
        }
        // The title is shown in the amount view.
        holder.amount.setText(titles.get(position));

        return convertView;
    }

    private static class ViewHolder {

        LinearLayout halfView;
        TextView amount;
        TextView halfViewAmount;
        LinearLayout phoneView;
        TextView pending;
        TextView payout;
        ImageView logo;
        TextView time;
        int position;
        DownloadImageTask task;

    }


    /**
     * Downloads on the AsyncTask background thread and posts the bitmap back on the main thread.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            // Only the first URL is used.
            String urldisplay = urls[0];
            Bitmap bitmap = null;
            try (InputStream in = new URL(urldisplay).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                // Any failure, such as a malformed URL or a network error, is printed and yields a
                // null bitmap; decodeStream also returns null for data it cannot decode.
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // A null result clears the image on the view.
            bmImage.setImageBitmap(result);
        }
    }

}
