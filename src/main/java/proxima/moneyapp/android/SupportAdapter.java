/*
 * Builds the rows of the missing-credits list from parallel string lists indexed by position, with
 * originals setting the row count. getView reuses a cached ViewHolder for recycled row views and
 * fills the offer name, completion status, reward, start time and a fixed expected-time text. It
 * then decides whether the claim area is shown, based on the network and on the time text. Every
 * list must hold at least originals.size() entries.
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

public class SupportAdapter extends ArrayAdapter<String>
{

    private Context context;
    /**
     * All seven lists are read with the same position, so entry i in each one belongs to the same
     * report.
     */
    private ArrayList<String> originals,times, amounts,names,networks,offerids,completions;



    public SupportAdapter(Context context, int textViewResourceId, ArrayList<String> originals, ArrayList<String> times,
                                 ArrayList<String> amounts, ArrayList<String> names, ArrayList<String> networks,ArrayList<String> offerids, ArrayList<String> completions)
    {
        super(context, textViewResourceId, originals);
        this.originals = originals;
        this.times     = times;
        this.amounts   = amounts;
        this.context   = context;
        this.names = names;
        this.networks = networks;
        this.offerids = offerids;
        this.completions = completions;
    }//SupportAdapter




    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        ViewHolder holder;


        if (view == null)
        {
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.supportrow, null);

            holder         = new ViewHolder();

            holder.claimview = (LinearLayout)view.findViewById(R.id.claimview);

            holder.title   = (TextView)view.findViewById(R.id.title);
            holder.status  = (TextView)view.findViewById(R.id.status);
            holder.started = (TextView)view.findViewById(R.id.started);
            holder.amount  = (TextView)view.findViewById(R.id.credits);
            holder.waiting  = (TextView)view.findViewById(R.id.waiting);

            holder.position = position;

            view.setTag(holder);
        }//if
        else
        {
            holder = (ViewHolder)view.getTag();
        }//else






        // The claim area is reset to visible on each bind, so a recycled row hidden for an earlier
        // report can show again. The checks below may hide it once more.
        holder.claimview.setVisibility(View.VISIBLE);



        //name
        holder.title.setText(names.get(position));
        //status
        if (completions.get(position).equalsIgnoreCase("false"))
        {
            holder.status.setText(context.getString(R.string.status) + ":" + context.getString(R.string.verifying));
        }//if
        else if  (completions.get(position).equalsIgnoreCase("true"))
        {
            holder.status.setText(context.getString(R.string.status) + ":" + context.getString(R.string.completed));
        }//else if

        // For example, an amount of "50" gives "<reward label>:50 credits".
        holder.amount.setText(context.getString(R.string.reward) + ":" + amounts.get(position) + " credits");


        //time
        holder.started.setText(context.getString(R.string.started)+":"+times.get(position));
        holder.waiting.setText(context.getString(R.string.expected) + ":" + context.getString(R.string.unto));



        // The claim area stays visible only when the network is not AdAction and the time text
        // contains "days ago". For example "3 days ago" keeps it, while "5 hours ago" hides it.
        // INVISIBLE still keeps the row's layout space.
        if (networks.get(position).equalsIgnoreCase("AdAction"))
        {
            holder.claimview.setVisibility(View.INVISIBLE);
        }//if
        else
        {
            // A match keeps the VISIBLE state set above.
            if (times.get(position).contains("days ago"))
            {

            }//if
            else
            {
                holder.claimview.setVisibility(View.INVISIBLE);
            }//if
        }//else







        return view;
    }//getview








    @Override
    public int getCount()
    {
        // The count comes from originals, the list also passed to the ArrayAdapter constructor.
        return originals.size();
    }//getcount




    //Download image(s) from an external source asynchronously
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap>
    {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage)
        {
            this.bmImage = bmImage;
        }//DownloadImageTask

        /**
         * Runs off the UI thread and returns null when the URL cannot be read or decoded.
         */
        protected Bitmap doInBackground(String... urls)
        {
            String urldisplay = urls[0];
            Bitmap bitmap     = null;

            try
            {
                InputStream in = new URL(urldisplay).openStream();
                bitmap         = BitmapFactory.decodeStream(in);
            }//try
            catch (Exception e)
            {
                e.printStackTrace();
            }//catch
            return bitmap;
        }//doinbackground

        protected void onPostExecute(Bitmap result)
        {
            bmImage.setImageBitmap(result);
        }//onPostExecute

    }//DownloadImageTask




    //recycle the views
    private static class ViewHolder
    {
        /**
         * The view references are looked up once when a row is inflated and reused on every later
         * bind.
         */
        TextView title,status,started,amount,waiting;
        LinearLayout claimview;
        int position;
    }//class viewholder




}//class SupportAdapter
