/*
 * ArrayAdapter that shows each MazeItem.Function's label as one row of the bottom_item layout,
 * used by the list in the screenshot popup.
 */
package com.lanvitor.android.maze;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class ScreenShotBottomAdapter extends ArrayAdapter<MazeItem.Function> {

    public ScreenShotBottomAdapter(@NonNull Context context) {
        super(context, R.layout.bottom_item);
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView,
                        @NonNull ViewGroup parent) {
        ViewHolder holder;
        View result = convertView;
        // Inflates a new row only when no view can be recycled. The holder is kept as the view's
        // tag so recycled rows skip findViewById.
        if(convertView == null){
            holder = new ViewHolder();
            result = View.inflate(getContext(),R.layout.bottom_item,null);
            holder.textView = (TextView) result.findViewById(R.id.tv_bottom);
            result.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        MazeItem.Function function = getItem(position);
        String text = function.getItem();
        // A null label is shown as empty text.
        if(TextUtils.isEmpty(text)){
            text = "";
        }
        holder.textView.setText(text);

        return result;
    }

    static class ViewHolder{
        TextView textView;
    }
}
