/*
 * Backs a single-choice list for picking the app of one slot, drawing each row as a radio button
 * and an icon. The constructor puts a NON_APP placeholder at row 0 ahead of the given apps. It
 * then reads the stored app for the slot (extra 0 to 3) from IOSCustomeSharedpreference and marks
 * that row, or row 0 when nothing is stored. getView draws the checked state from
 * selectedPosition. A tap on a row's radio or icon goes through itemCheckChanged, which saves that
 * row's app for the slot and redraws the list.
 */
package avalon.controlcenter.controlcenterios.getw;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;

import avalon.controlcenter.controlcenterios.R;
import avalon.controlcenter.controlcenterios.hwe.IOSCustomeSharedpreference;

import java.util.ArrayList;

public class IOSMyBaseAdptr extends BaseAdapter {
    private Context mContext ;
    private  ArrayList<IOSAppsInfo> arrItem ;
    private LayoutInflater inflater ;
    private int extra = 0 ;
    private int selectedPosition = -1; // the row that the constructor marks; -1 while none is
    private IOSCustomeSharedpreference pref;
    private IOSAppsInfo obj ;
    public IOSMyBaseAdptr(Context context, ArrayList<IOSAppsInfo> arrIsearchItem, int extra) {
        mContext = context ;
        // The list is new, but the item objects are the caller's, so setmCheck below also changes
        // them in the caller's list.
        arrItem = new ArrayList<>() ;
        arrItem.add(new IOSAppsInfo(false, "NON_APP", "NON_APP", 0));
        arrItem.addAll(arrIsearchItem) ;
        inflater = LayoutInflater.from(context);
        this.extra =extra ;
        pref = new IOSCustomeSharedpreference(mContext);
        // An extra outside 0 to 3 leaves obj null, which marks the placeholder row.
        if(extra == 0){
            obj = pref.getItemAppDataMore1();
        }else if(extra == 1){
            obj = pref.getItemAppDataMore2();
        }else if(extra == 2){
            obj = pref.getItemAppDataMore3();
        }else if(extra == 3){
            obj = pref.getItemAppDataMore4();
        }

        // If the stored package is not among the listed apps, no row is marked and
        // selectedPosition stays -1.
        if(obj != null){
            for(IOSAppsInfo itemData : arrItem){
                if(itemData.getmPacketName().equals(obj.getmPacketName())){
                    itemData.setmCheck(true);
                    selectedPosition = arrItem.indexOf(itemData);
                    break ;
                }

            }
        }else{
            arrItem.get(0).setmCheck(true);
            selectedPosition = 0;
        }
    }
    @Override
    public int getCount() {
        return arrItem.size();
    }

    @Override
    public Object getItem(int position) {
        return arrItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder ;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.iosradiobtn_item, parent, false);
            holder.img_icon = convertView.findViewById(R.id.img_icon);
            holder.cb_item = convertView.findViewById(R.id.cb_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        IOSAppsInfo item = arrItem.get(position);
        holder.cb_item.setChecked(item.ismCheck());
        // Row 0 is always the placeholder and gets fixed text and a fixed image instead of a
        // package lookup.
        if(position == 0){
            holder.cb_item.setText("NON APP");
            holder.img_icon.setImageResource(R.drawable.blackbg);
        }else{
            holder.cb_item.setText(item.getmAppName());
            try {
                // If the icon lookup fails, the image is not reset, so a recycled row keeps the
                // icon it last showed.
                holder.img_icon.setImageDrawable(mContext.getPackageManager().getApplicationIcon(arrItem.get(position).getmPacketName()));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        // The shown state comes from selectedPosition, not from the item flag set above: the
        // constructor's marked row until a tap moves it.
        holder.cb_item.setChecked(position == selectedPosition);
        // Both views carry the row position, so one listener class serves every row and
        // itemCheckChanged can find the tapped item.
        holder.cb_item.setTag(position);
        holder.img_icon.setTag(position);
        holder.cb_item.setOnClickListener(new RadioOnClickListener());
        holder.img_icon.setOnClickListener(new IconOnClickListener());
        return convertView;
    }


    private class ViewHolder {
        private ImageView img_icon ;
        private RadioButton cb_item ;
    }
    class RadioOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            itemCheckChanged(v);
        }
    }
    class IconOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            itemCheckChanged(view);

        }
    }
    // Stores the tapped item as the selected app for the current slot
    private void itemCheckChanged(View v){
        // The position comes from the tag set in getView. Choosing row 0 saves the NON_APP
        // placeholder for the slot.
        selectedPosition = (Integer) v.getTag();
        if(extra == 0){
            pref.setItemAppDataMore1(arrItem.get(selectedPosition));
        }else if(extra == 1){
            pref.setItemAppDataMore2(arrItem.get(selectedPosition));
        }else if(extra == 2){
            pref.setItemAppDataMore3(arrItem.get(selectedPosition));
        }else if(extra == 3){
            pref.setItemAppDataMore4(arrItem.get(selectedPosition));
        }
        // Redraws every row so the old radio clears and the new one shows as checked.
        notifyDataSetChanged();
    }
}
