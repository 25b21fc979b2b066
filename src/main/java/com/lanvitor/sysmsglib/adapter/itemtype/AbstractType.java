/*
 * Provides the shared base for message-card row renderers in a list: a subclass inflates its
 * layout with generateConvertView, which fills a BaseViewHolder through handleViewHolder;
 * handleData then binds one MsgEntity to that holder, and match decides which subclass a message
 * belongs to. The base handleData runs each entity through a per-instance TransformHelper. That
 * helper shows the footer at once and shows it again once transformEntities has processed the
 * entity, and for footers typed dynamic that step fetches a replacement footer over the network.
 * The remaining helpers read string values out of card body maps into text, colors and Universal
 * Image Loader requests, logging and skipping when the map or the key is missing.
 */
package com.lanvitor.sysmsglib.adapter.itemtype;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.lanvitor.android.utils.transformhelper.MapCache;
import com.lanvitor.android.utils.transformhelper.MaxLimitIntegrable;
import com.lanvitor.android.utils.transformhelper.OnProcessListener;
import com.lanvitor.android.utils.transformhelper.TransformHelper;
import com.lanvitor.android.utils.transformhelper.Transformable;
import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.adapter.itemtype.ViewHolder.BaseViewHolder;
import com.lanvitor.sysmsglib.entity.CardEntity;
import com.lanvitor.sysmsglib.entity.MsgEntity;
import com.lanvitor.sysmsglib.network.ServiceAccessor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.ext.bean.StdResponse;

public abstract class AbstractType {

    /**
     * Card type names that subclasses compare with cardDef.cardType in match; the block renderers
     * use MSG_TYPE_BLOCK.
     */
    protected final String MSG_TYPE_TEXT = "text";
    protected final String MSG_TYPE_PICTEXT = "picText";
    protected final String MSG_TYPE_BLOCK = "block";
    protected final String MSG_TYPE_ITEMLIST = "itemList";
    protected final String MSG_TYPE_PICBLOCK = "picBlock";
    protected final String MSG_TYPE_PICITEMLIST = "picItemList";
    protected final String MSG_TYPE_TEXT_DOUBLE = "textDoubleClick";
    protected final String MSG_TYPE_PICTEXT_DOUBLE = "picTextDoubleClick";
    protected final String MSG_TYPE_BLOCK_DOUBLE = "blockDoubleClick";
    protected final String MSG_TYPE_TIP = "tip";
    protected final String MSG_TYPE_STICKER = "sticker";


    /**
     * Shared by every renderer for image loads: it caches in memory and on disk and decodes as
     * RGB_565, which takes 2 bytes per pixel instead of the 4 of ARGB_8888. It clears the view
     * before each load so a reused row does not show its previous image, and it stretches the
     * bitmap to exactly the view's size.
     */
    public static final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .considerExifParams(true)
            .resetViewBeforeLoading(true)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .build();

    public OnItemClickListener onItemClickListener;

    /**
     * The shown implementations inflate a row layout, attach a new BaseViewHolder to it through
     * handleViewHolder and return the new view.
     */
    public abstract View generateConvertView(LayoutInflater inflater, View convertView);

    /**
     * Layouts without a tv_bottom view skip the footer entirely. Otherwise onPreProcess sets the
     * footer from the entity as it is now, and onFinish sets it again from the processed entity,
     * so a fetched dynamic footer replaces the static one. Subclasses call this first and then
     * bind their own fields.
     */
    public void handleData(BaseViewHolder viewHolder, MsgEntity entity, Context context, int position) {
        if (viewHolder.tv_bottom == null) {
            return;
        }

        transformHelper.transform(viewHolder.tv_bottom, entity, new OnProcessListener<MsgEntity, MsgEntity>() {
            @Override
            public void onPreProcess(View view, MsgEntity entity) {
                setFooter((TextView) view, entity);
            }

            @Override
            public void onFinish(View view, MsgEntity oriEntity, MsgEntity processed) {
                setFooter((TextView) view, processed);
            }
        });

    }


    /**
     * Leaves the view untouched when the card or its footer is absent, so a reused view keeps
     * whatever footer text it had. If Color.parseColor rejects the color string, the error is only
     * logged and the text keeps its current color.
     */
    protected static void setFooter(final TextView view, MsgEntity entity) {

        if (null == entity.cardDef) {
            return;
        }

        CardEntity.Footer footer = entity.cardDef.footer;
        if (null == footer) {
            return;
        }

        view.setText(footer.text);
        try {
            view.setTextColor(Color.parseColor(footer.color));
        } catch (Exception e) {
            Log.e("SysMsgSdk", "IllegalArgumentException: color can not be parsed as " + footer.color);
        }
    }


    /**
     * findViewById gives null for any id the inflated layout lacks, which is why handleData tests
     * tv_bottom before using it. Storing the holder as the view's tag lets the caller get it back
     * with getTag when the row is reused.
     */
    protected void handleViewHolder(BaseViewHolder baseViewHolder, View convertView) {
        baseViewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        baseViewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        baseViewHolder.tv_vice_title = (TextView) convertView.findViewById(R.id.tv_vice_title);
        baseViewHolder.iv_cover = (ImageView) convertView.findViewById(R.id.iv_cover);
        baseViewHolder.tv_msg = (TextView) convertView.findViewById(R.id.tv_msg);
        baseViewHolder.tv_bottom = (TextView) convertView.findViewById(R.id.tv_bottom);
        baseViewHolder.ll_block_container = (LinearLayout) convertView.findViewById(R.id.ll_block_container);

        baseViewHolder.title = convertView.findViewById(R.id.title);
        baseViewHolder.body = convertView.findViewById(R.id.body);
        baseViewHolder.footer = convertView.findViewById(R.id.footer);

        convertView.setTag(baseViewHolder);
    }

    /**
     * Canceling first stops a pending load started for this view's earlier row from finishing
     * afterwards and overwriting the new image.
     */
    protected void displayCover(String url, ImageView view) {
        ImageLoader.getInstance().cancelDisplayTask(view);
        ImageLoader.getInstance().displayImage(url, view, displayOptions);
    }

    /**
     * The value is cast to String, so a non-string value throws ClassCastException. A missing map
     * or key only logs and leaves the view's text as it was.
     */
    protected void setTextWithMapData(Map<String, Object> block, String key, TextView view) {
        if (null == block) {
            Log.e("AbstractType", "block is null");
            return;
        }

        if (null == block.get(key)) {
            Log.e("AbstractType", "key is null");
            return;
        }
        view.setText((String) block.get(key));
    }

    protected void setTextColorWithMapData(Map<String, Object> block, String key, TextView... views) {
        if (null == block) {
            Log.e("AbstractType", "block is null");
            return;
        }

        if (null == block.get(key)) {
            Log.e("AbstractType", "key is null");
            return;
        }
        // Color.parseColor throws IllegalArgumentException for an unparsable string, and nothing
        // here catches it. When the string parses, the same color goes to every view passed in.
        int color = Color.parseColor((String) block.get(key));
        for (TextView view : views) {
            view.setTextColor(color);
        }
    }

    /**
     * Uses the same null handling as setTextWithMapData, and cancels the view's earlier task
     * before loading, as displayCover does.
     */
    protected void displayImageWithMapData(Map<String, Object> block, String key, ImageView view) {
        if (null == block) {
            Log.e("AbstractType", "block is null");
            return;
        }

        if (null == block.get(key)) {
            Log.e("AbstractType", "key is null");
            return;
        }

        ImageLoader.getInstance().cancelDisplayTask(view);
        ImageLoader.getInstance().displayImage((String) block.get(key), view, displayOptions);
    }

    /**
     * Requires a non-null cardDef and bodyBlock. Null blocks and blocks without the key are
     * skipped, so the list can be shorter than bodyBlock: with three blocks where only the first
     * and third hold the key, the size is 2 and their order is kept.
     */
    protected List<String> getListStringFromBodyBlock(MsgEntity msgEntity, String key) {
        List<String> listString = new ArrayList<>();
        for (int i = 0; i < msgEntity.cardDef.bodyBlock.length; i++) {

            Map<String, Object> block = msgEntity.cardDef.bodyBlock[i];

            if (null != block && null != block.get(key)) {
                listString.add((String) block.get(key));
            }
        }
        Log.e("size", "" + listString.size());
        return listString;
    }

    /**
     * Returns null both when the map is null and when the key is missing, so the result alone does
     * not tell the two cases apart.
     */
    public String getLinkfromBodyList(Map<String, Object> block, String key) {
        if (null == block) {
            Log.e("AbstractType", "block is null");
            return null;
        }

        if (null == block.get(key)) {
            Log.e("AbstractType", "key is null");
            return null;
        }
        return (String) block.get(key);
    }

    /**
     * A null bodyList gives false, like an empty one; only exactly one entry gives true.
     */
    protected boolean isBodyListLengthEqualOne(MsgEntity msgEntity) {

        if (msgEntity.cardDef.bodyList == null) {
            return false;
        }
        return msgEntity.cardDef.bodyList.length == 1;
    }


    /**
     * 子类匹配标准
     *
     * @param msgEntity
     * @return
     */
    public abstract boolean match(MsgEntity msgEntity);

    /**
     * Does nothing by default; subclasses may override it to bind more than handleData does.
     */
    public void afterBasicInitial(Context context, BaseViewHolder baseViewHolder, View convertView, MsgEntity entity, final int position) {
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Callback that receives the tapped view together with the message it shows.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, MsgEntity msgEntity);
    }

    /**
     * Each renderer instance has its own helper and so its own cache. Transformation is delegated
     * to transformEntities and array creation to newEntityArray. The cache maps an original
     * MsgEntity to its processed form in a HashMap, so lookups depend on MsgEntity's equals and
     * hashCode.
     */
    private TransformHelper<MsgEntity, MsgEntity> transformHelper =
            new TransformHelper<>(
                    new MaxLimitIntegrable<MsgEntity, MsgEntity>(20)
                    , new Transformable<MsgEntity, MsgEntity>() {

                @Override
                public MsgEntity[] onTransform(MsgEntity[] msgEntities) {
                    return transformEntities(msgEntities);
                }

                @Override
                public MsgEntity[] newOriginDataArray(int length) {
                    return newEntityArray(length);
                }
            }, new MapCache<MsgEntity, MsgEntity>() {
                private final Map<MsgEntity, MsgEntity> cache = new HashMap<>();

                @Override
                public MsgEntity put(MsgEntity key, MsgEntity value) {
                    return this.putEntity(key, value);
                }

                @Override
                public MsgEntity get(MsgEntity key) {
                    return getEntity(key);
                }

                public MsgEntity putEntity(MsgEntity key, MsgEntity value) {
                    return cache.put(key, value);
                }

                public MsgEntity getEntity(MsgEntity key) {
                    return cache.get(key);
                }

            });

    private MsgEntity[] newEntityArray(int length) {
        return new MsgEntity[length];
    }

    ;

    /**
     * Returns an array of the same length, with each result at the index of its input, and null
     * inputs stay null. An entity passes through unchanged unless it has a cardDef and a footer,
     * the footer's __type equals dynamic, and its __dyValue has a getURL that is neither null nor
     * empty. Example: for [null, an entity without cardDef, a dynamic entity], the result is
     * [null, that same entity, the dynamic entity after its fetch].
     */
    private MsgEntity[] transformEntities(MsgEntity[] msgEntities) {
        MsgEntity[] processed = new MsgEntity[msgEntities.length];

        MsgEntity temp;
        for (int i = 0; i < msgEntities.length; i++) {
            temp = msgEntities[i];

            if (temp == null) {
                processed[i] = null;
                continue;
            }
            if (temp.cardDef == null) {
                processed[i] = temp;
                continue;
            }
            if (temp.cardDef.footer == null) {
                processed[i] = temp;
                continue;
            }

            String type = temp.cardDef.footer.__type;
            CardEntity.Footer.__DyValue __dyValue = temp.cardDef.footer.__dyValue;

            if (__dyValue == null) {
                processed[i] = temp;
                continue;
            }
            String getURL = __dyValue.getURL;

            if (getURL == null) {
                processed[i] = temp;
                continue;
            }

            if (!TextUtils.equals(type, "dynamic")) {
                processed[i] = temp;
                continue;
            }
            if (TextUtils.isEmpty(getURL)) {
                processed[i] = temp;
                continue;
            }

            try {
                // Call.execute blocks until the response arrives, so the loop waits for each
                // dynamic footer in turn.
                Call<StdResponse<CardEntity.Footer>> dynamicFooter =
                        ServiceAccessor.getSysMsgService().
                                getDynamicFooter(getURL);

                Response<StdResponse<CardEntity.Footer>> response = dynamicFooter.execute();
                StdResponse<CardEntity.Footer> body = response.body();
                // Changes the original entity's footer in place, so the pass-through and processed
                // objects are the same instance. A null body (an HTTP error status) keeps the
                // static footer.
                if (body != null) {
                    temp.cardDef.footer.overWriteNotNullFields(body.getData());
                }
                processed[i] = temp;

            } catch (IOException e) {
                processed[i] = temp;
            }

        }

        return processed;
    }

}
