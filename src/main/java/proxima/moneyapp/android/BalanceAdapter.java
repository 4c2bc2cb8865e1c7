/*
 * Binds balance history rows from three parallel lists that share one index: time, source type and
 * amount, with times setting the row count. getView reuses row views through a ViewHolder and maps
 * known offer network names to localized labels. It shows each amount as a whole-number gain.
 */
package proxima.moneyapp.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class BalanceAdapter extends ArrayAdapter<String> {

    private Context context;
    private ArrayList<String> times;
    private ArrayList<String> amounts;
    private ArrayList<String> types;

    public BalanceAdapter(Context context, int resource, ArrayList<String> times, ArrayList<String> amounts, ArrayList<String> types) {
        super(context, resource, times);
        this.times=times;
        this.amounts=amounts;
        this.types=types;
        this.context=context;
    }

    @Override
    public int getCount() {
        return times.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // The views are looked up once per inflated row and kept in its tag.
        if(convertView==null){
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.balancerow, null);
            holder = new ViewHolder();


            holder.time = (TextView)convertView.findViewById(R.id.time);
            holder.from = (TextView)convertView.findViewById(R.id.from);
            holder.change=(TextView)convertView.findViewById(R.id.change);


            holder.position=position;
            convertView.setTag(holder);
        }
        else{
            holder=(ViewHolder)convertView.getTag();

        }

        holder.time.setText(times.get(position));

        // Matching ignores case. "Fyber" and "Adxmi" share the fyberTask label, "AdAction" and
        // "NativeX" share adxmiTask, and any other type is shown as received.
        if (types.get(position).equalsIgnoreCase("Fyber") || types.get(position).equalsIgnoreCase("Adxmi")) {
            holder.from.setText(context.getString(R.string.fyberTask));
        }
        else if (types.get(position).equalsIgnoreCase("AdAction") || types.get(position).equalsIgnoreCase("NativeX")) {
            holder.from.setText(context.getString(R.string.adxmiTask));
        }
        else {
            holder.from.setText(types.get(position));
        }
        // Amounts are truncated and prefixed with a plus sign, so "12.7" shows "+12".
        holder.change.setText("+"+(int)Double.parseDouble(amounts.get(position)));

        return convertView;
    }

    static class ViewHolder {

        LinearLayout phoneView;
        TextView from;
        TextView time;
        TextView change;
        int position;

    }

}
