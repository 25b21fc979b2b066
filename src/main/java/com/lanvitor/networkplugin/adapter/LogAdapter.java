/*
 * Shows captured HTTP requests in a RecyclerView as title rows, one per base URL, each followed by
 * its request rows while it is expanded. addData takes a two-element list holding a title and then
 * a child. It appends the title the first time its base URL appears, inserts the child into the
 * shown rows only when that title is expanded, and always records the child in the per-URL map.
 * Tapping a title flips its expand flag and splices the stored children into or out of items, so
 * items holds titles plus the children of expanded titles.
 */
package com.lanvitor.networkplugin.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.networkplugin.R;
import com.lanvitor.networkplugin.activity.NetWorkDetailActivity;
import com.lanvitor.networkplugin.data.HttpVO;
import com.lanvitor.networkplugin.helper.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按 baseUrl 分组显示请求，标题行可展开显示其下的请求
 */
public class LogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Every child received for a base URL, kept whether or not its title is expanded; expanding a
     * title rebuilds its rows from this list, and collapsing uses its size to know how many rows
     * to remove.
     */
    private Map<String, List<HttpVO>> childrenByUrl = new HashMap<>();
    /**
     * Rows actually shown, in display order; its size is the item count and each element's type
     * picks the layout.
     */
    private List<HttpVO> items = new ArrayList<>();

    public LogAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type comes from HttpVO.type via getItemViewType; any value other than
        // TYPE_TITLE gets the child layout.
        if (viewType == HttpVO.TYPE_TITLE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_net_parent, parent, false);
            return new TitleHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_net_child, parent, false);
            return new ChildHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HttpVO item = items.get(position);
        if (holder instanceof TitleHolder) {

            String url = item.baseUrl;
            TitleHolder parentHolder = (TitleHolder) holder;
            parentHolder.titleText.setText(url);
            // The arrow follows the title's state: down while its children are shown, right while
            // collapsed.
            if (item.isExpand()) {
                parentHolder.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_keyboard_arrow_down_black_24dp, 0);
            } else {
                parentHolder.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_keyboard_arrow_right_black_24dp, 0);
            }

        } else if (holder instanceof ChildHolder) {
            String fullUrl = item.url;

            // The text shown is url with every occurrence of the string returned by
            // Utils.formatURL removed, because String.replace replaces all matches.
            String baseUrl = Utils.formatURL(item.url);
            String parameter = fullUrl.replace(baseUrl, "");
            ChildHolder childHolder = (ChildHolder) holder;
            childHolder.contentText.setText(parameter);

            // The tag holds the position field stamped when the title was last expanded; later
            // shifts of rows do not update it.
            childHolder.contentText.setTag(item.position);
            // Any method other than GET, compared case-insensitively, is labelled POST.
            if (item.method.equalsIgnoreCase("GET")) {
                childHolder.methodText.setText("GET");
                childHolder.methodText.setBackground(ContextCompat.getDrawable(context, R.drawable.tv_get_soild_blue_corner));
            } else {
                childHolder.methodText.setText("POST");
                childHolder.methodText.setBackground(ContextCompat.getDrawable(context, R.drawable.tv_post_soild_red_corner));
            }
            // A new listener is set on each bind, capturing this row's item and passing it to the
            // detail screen as the serializable extra netDetail.
            childHolder.buttonCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, NetWorkDetailActivity.class);
                    intent.putExtra("netDetail", item);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    /**
     * 添加数据
     */
    public void addData(List<HttpVO> item) {

        // Needs at least two elements, the title at index 0 and the child at index 1; fewer throws
        // IndexOutOfBoundsException.
        HttpVO baseItem = item.get(0);
        HttpVO childItem = item.get(1);
        // For a new base URL only the title row is added; its child stays in the map until the
        // title is expanded.
        if (!hasBaseUrl(item)) {
            items.add(baseItem);
        } else {
            // Insert position is the title index plus the number of children already stored plus
            // one, before this child is recorded. With the title at 2 and 3 children stored, the new
            // child goes to 6, which is the slot just after the last child.
            int index = indexOfBaseUrl(baseItem);
            // Children of a collapsed title are kept only in the map.
            if (index != -1 && items.get(index).isExpand()) {
                items.add(index + childrenByUrl.get(baseItem.baseUrl).size() + 1, childItem);
            }
        }

        if (childrenByUrl.get(baseItem.baseUrl) != null) {
            childrenByUrl.get(baseItem.baseUrl).add(childItem);
        } else {
            List<HttpVO> list = new ArrayList<>();
            list.add(childItem);
            childrenByUrl.put(baseItem.baseUrl, list);
        }
        // A full refresh is used because either a title or a child may have been added.
        notifyDataSetChanged();
    }

    /**
     * Returns the first shown row with a matching baseUrl, or -1; children are only ever inserted
     * after their title, so a match is the title's index.
     */
    private int indexOfBaseUrl(HttpVO item) {
        for (int i = 0; i < items.size(); i++) {
            HttpVO httpVO = items.get(i);
            if (item.baseUrl.equals(httpVO.baseUrl)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Scans shown rows only; because every new base URL adds its title to items, this says whether
     * that title already exists.
     */
    private boolean hasBaseUrl(List<HttpVO> list) {
        for (HttpVO curItem : items) {
            if (list.get(0).baseUrl.equals(curItem.baseUrl)) return true;
        }
        return false;
    }

    /**
     * 清空数据
     */
    public void clearData() {
        // Both collections are cleared together so the map never holds children for a title that
        // is no longer shown.
        items.clear();
        childrenByUrl.clear();
        notifyDataSetChanged();
    }

    //标题 holder
    class TitleHolder extends RecyclerView.ViewHolder {
        TextView titleText;

        TitleHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    HttpVO vo = items.get(position);
                    boolean isExpand = vo.isExpand();
                    vo.setExpand(!isExpand);

                    // The same stored list decides how many rows a collapse removes and which rows
                    // an expand inserts.
                    List<HttpVO> contents = childrenByUrl.get(vo.baseUrl);

                    notifyItemChanged(position);
                    // isExpand is the state before the flip, so true means the title is being
                    // collapsed.
                    if (isExpand) {
                        // Removes from the last child back toward the title so each index is still
                        // valid when used; with the title at 2 and 3 children it removes rows 5, 4
                        // and then 3.
                        for (int i = contents.size(); i > 0; i--) {
                            int childPosition = position + i;
                            items.remove(childPosition);
                            notifyItemRemoved(childPosition);
                        }
                    } else {
                        // Re-inserts every stored child right after the title in arrival order and
                        // stamps each with its new row index; with the title at 2 the children
                        // land at 3, 4 and 5.
                        for (int i = 0; i < contents.size(); i++) {
                            int childPosition = position + 1 + i;
                            childrenByUrl.get(vo.baseUrl).get(i).position = childPosition;
                            items.add(childPosition, childrenByUrl.get(vo.baseUrl).get(i));
                            notifyItemInserted(childPosition);
                        }
                    }
                }
            });
        }
    }

    //内容
    class ChildHolder extends RecyclerView.ViewHolder {
        TextView contentText;
        TextView methodText;
        TextView responseCodeText;
        CardView buttonCard;

        ChildHolder(View itemView) {
            super(itemView);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            methodText = (TextView) itemView.findViewById(R.id.tv_method);
            responseCodeText = (TextView) itemView.findViewById(R.id.tv_response_code);
            buttonCard = (CardView) itemView.findViewById(R.id.cv_btn);
        }
    }
}
