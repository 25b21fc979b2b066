/*
 * Shows provinces under sticky group-letter headers and turns a tap into one of several EventBus
 * events, chosen by the tapped row's code. Only one row is highlighted at a time: the click
 * listener and onBindViewHolder share selectedView, the view last tapped, and clearSelection
 * resets it. A preset province code, given to the constructor or to setmPreProvinceCode, is
 * applied by a simulated tap when its row is next bound. The province list is kept by reference,
 * so after changing it the caller must notify this adapter.
 */
package com.lanvitor.fengche.lib.base.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvitor.fengche.lib.base.R;
import com.lanvitor.fengche.lib.base.event.CityEvent;
import com.lanvitor.fengche.lib.base.event.GPSEvent;
import com.lanvitor.fengche.lib.base.event.ProvinceEvent;
import com.lanvitor.fengche.lib.base.model.Province;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ProvinceAdapter extends RecyclerView.Adapter<ProvinceAdapter.ProvinceViewHolder>
        implements StickyRecyclerHeadersAdapter<ProvinceAdapter.ProvinceHeaderViewHolder> {
    private final List<Province> provinces;
    private final int normalColor;
    private final int selectedColor;

    private View selectedView; //清空列表时需要重置已选择选项
    /**
     * Each event object is reused and refilled on every tap, so subscribers get the same instance
     * each time.
     */
    private ProvinceEvent provinceEvent = new ProvinceEvent();
    private GPSEvent gpsEvent = new GPSEvent();
    private Context context;
    private String preProvinceCode;
    private boolean hasLeadingHeader;
    private CityEvent cityEvent = new CityEvent();

    private final View.OnClickListener itemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (selectedView != null) {
                // Tapping the row that is already highlighted does nothing and posts no event.
                if (selectedView.equals(v)) {
                    return;
                } else {
                    selectedView.setBackgroundColor(normalColor);
                }
            }
            // The row is highlighted before its code is checked, so the failure codes below also
            // leave it highlighted.
            v.setBackgroundColor(selectedColor);
            selectedView = v;
            String provinceCode = v.getTag(R.id.tag_province_code).toString();
            // Codes "-1" and "0" only show a toast and post nothing.
            if (TextUtils.equals("-1", provinceCode) || TextUtils.equals("0", provinceCode)) {
                Toast.makeText(context, "定位失败，请手动选择", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.equals("1", provinceCode)) { //定位
                gpsEvent.setName(v.getTag(R.id.tag_province_name).toString());
                EventBus.getDefault().post(gpsEvent);
            } else if (TextUtils.isEmpty(provinceCode))  {
                cityEvent.setCode("");
                cityEvent.setName(v.getTag(R.id.tag_province_name).toString());
                cityEvent.setProvinceCode("");
                EventBus.getDefault().post(cityEvent);
            } else {
                // Any other code is sent as a province selection together with its name.
                provinceEvent.setCode(provinceCode);
                provinceEvent.setName(v.getTag(R.id.tag_province_name).toString());
                EventBus.getDefault().post(provinceEvent);
            }

        }
    };

    public ProvinceAdapter(Context context, List<Province> provinces, boolean hasLeadingHeader) {
        this.context = context;
        normalColor = ContextCompat.getColor(context, R.color.base_fc_c11);
        selectedColor = ContextCompat.getColor(context, R.color.base_fc_c1);
        this.provinces = provinces;
        this.hasLeadingHeader = hasLeadingHeader;
    }

    public ProvinceAdapter(Context context, List<Province> provinces, String preProvinceCode, boolean hasLeadingHeader) {
        this(context, provinces, hasLeadingHeader);
        this.preProvinceCode = preProvinceCode;
    }

    @Override
    public ProvinceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.baselib_item_common, parent, false);
        return new ProvinceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProvinceViewHolder holder, int position) {
        Province province = provinces.get(position);

        holder.nameView.setText(province.getName());
        // Each bind resets the background. If this view was the highlighted one, it now shows
        // another row, so selectedView is dropped and the highlight does not move with the
        // recycled view.
        holder.itemView.setBackgroundColor(normalColor);
        if (holder.itemView == selectedView) {
            selectedView = null;
        }
        holder.itemView.setTag(R.id.tag_province_code, province.getCode());
        holder.itemView.setTag(R.id.tag_province_name, province.getName());
        holder.itemView.setOnClickListener(itemClick);
        if (!TextUtils.isEmpty(preProvinceCode) && TextUtils.equals(preProvinceCode, province.getCode())) {
            // Preselecting works by simulating a click, so it posts an event during binding, once
            // per preset code.
            holder.itemView.performClick();
            preProvinceCode = null;
        }
    }

    @Override
    public long getHeaderId(int position) {
        // When the leading-header flag is set, the first row gets id -1 and so stands outside the
        // letter groups.
        if (hasLeadingHeader && position == 0) {
            return -1;
        }
        // The group character widens to its char code, so every row with group 'A' gets id 65 and
        // shares one header.
        return provinces.get(position).getGroup();
    }

    @Override
    public ProvinceHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.baselib_item_common_header, parent, false);
        return new ProvinceHeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(ProvinceHeaderViewHolder holder, int position) {
        Province province = provinces.get(position);
        // The section text is the group character of the row at that position.
        holder.sectionView.setText(Character.toString(province.getGroup()));
    }

    @Override
    public int getItemCount() {
        return provinces.size();
    }

    /**
     * Only the tapped row is reset; a pending preset code stays in place.
     */
    public void clearSelection() {
        if (selectedView != null) {
            selectedView.setBackgroundColor(normalColor);
            selectedView = null;
        }
    }

    static class ProvinceViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public ProvinceViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.baselib_content);
        }
    }

    static class ProvinceHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView sectionView;

        public ProvinceHeaderViewHolder(View itemView) {
            super(itemView);
            sectionView = (TextView) itemView.findViewById(R.id.baselib_section_text);
        }
    }

    /**
     * Only stores the code. It is applied when its row is next bound, for example after the caller
     * notifies a change.
     */
    public void setmPreProvinceCode(String mPreProvinceCode) {
        this.preProvinceCode = mPreProvinceCode;
    }
}
