/*
 * Renders a list of message entities. For each row it picks a renderer of type AbstractType: the
 * first match among host-supplied custom types, then the built-in card layouts, with UnknownType
 * as the fallback. The matched index is also the ListView view type, so recycled rows come from
 * the same renderer. Tapping a row's title, body or footer reports the card click, marks the
 * message read and passes the body or footer link to the SDK listener; a row that matches nothing
 * opens the upgrade hook instead.
 */
package com.lanvitor.sysmsglib.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;

import com.lanvitor.android.router.core.QueryString;
import com.lanvitor.android.router.core.Uri;
import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.sysmsglib.SysMsgSdk;
import com.lanvitor.sysmsglib.adapter.itemtype.AbstractType;
import com.lanvitor.sysmsglib.adapter.itemtype.BlockType.BlockNoBottomReadType;
import com.lanvitor.sysmsglib.adapter.itemtype.BlockType.BlockNoBottomType;
import com.lanvitor.sysmsglib.adapter.itemtype.BlockType.BlockReadType;
import com.lanvitor.sysmsglib.adapter.itemtype.BlockType.BlockType;
import com.lanvitor.sysmsglib.adapter.itemtype.ItemListType.ItemListNoBottomReadType;
import com.lanvitor.sysmsglib.adapter.itemtype.ItemListType.ItemListNoBottomType;
import com.lanvitor.sysmsglib.adapter.itemtype.ItemListType.ItemListReadType;
import com.lanvitor.sysmsglib.adapter.itemtype.ItemListType.ItemListType;
import com.lanvitor.sysmsglib.adapter.itemtype.PicBlockType.PicBlockNoBottomReadType;
import com.lanvitor.sysmsglib.adapter.itemtype.PicBlockType.PicBlockNoBottomType;
import com.lanvitor.sysmsglib.adapter.itemtype.PicBlockType.PicBlockReadType;
import com.lanvitor.sysmsglib.adapter.itemtype.PicBlockType.PicBlockType;
import com.lanvitor.sysmsglib.adapter.itemtype.PicItemListSingleType.PicItemListSingleReadType;
import com.lanvitor.sysmsglib.adapter.itemtype.PicItemListSingleType.PicItemListSingleType;
import com.lanvitor.sysmsglib.adapter.itemtype.PicItemListType.PicItemListReadType;
import com.lanvitor.sysmsglib.adapter.itemtype.PicItemListType.PicItemListType;
import com.lanvitor.sysmsglib.adapter.itemtype.PicTextType.PicTextNoBottomReadType;
import com.lanvitor.sysmsglib.adapter.itemtype.PicTextType.PicTextNoBottomType;
import com.lanvitor.sysmsglib.adapter.itemtype.PicTextType.PicTextReadType;
import com.lanvitor.sysmsglib.adapter.itemtype.PicTextType.PicTextType;
import com.lanvitor.sysmsglib.adapter.itemtype.StickerType.StickerCircleType;
import com.lanvitor.sysmsglib.adapter.itemtype.StickerType.StickerSquareType;
import com.lanvitor.sysmsglib.adapter.itemtype.TextType.TextNoBottomReadType;
import com.lanvitor.sysmsglib.adapter.itemtype.TextType.TextNoBottomType;
import com.lanvitor.sysmsglib.adapter.itemtype.TextType.TextReadType;
import com.lanvitor.sysmsglib.adapter.itemtype.TextType.TextType;
import com.lanvitor.sysmsglib.adapter.itemtype.TipType.TipType;
import com.lanvitor.sysmsglib.adapter.itemtype.UnknownType;
import com.lanvitor.sysmsglib.adapter.itemtype.ViewHolder.BaseViewHolder;
import com.lanvitor.sysmsglib.entity.CardClickEntity;
import com.lanvitor.sysmsglib.entity.CardEntity;
import com.lanvitor.sysmsglib.entity.MsgEntity;
import com.lanvitor.sysmsglib.network.ServiceAccessor;
import com.lanvitor.sysmsglib.util.FastDoubleClick;
import com.lanvitor.cheniubaselib.util.StringUtils;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.ext.BizFailureException;
import retrofit2.ext.bean.StdResponse;

public class MsgListAdapter extends BaseAdapter {
    /**
     * Log tag used when a read request fails with a business error.
     */
    final String tag = "MsgListAdapter";
    /**
     * Renderers in match priority; each renderer's index in this list is its view type.
     */
    private List<AbstractType> types = new ArrayList<>();
    /**
     * Renders rows that no entry of types matches; those rows get view type types.size().
     */
    private AbstractType defaultType;
    List<MsgEntity> entities;
    Context context;
    /**
     * Sent as MessageType with click logs and card-click events.
     */
    private final String messageType;

    public MsgListAdapter(Context context, List<MsgEntity> entities, String messageType) {
        this.context = context;
        this.entities = entities;
        registerTypes();
        this.messageType = messageType;
    }

    private void registerTypes() {
        // Custom types are added first, so the first-match scan in getItemViewType prefers them
        // over the built-ins that follow.
        List<AbstractType> types = SysMsgSdk.getMsgSDKListener()
                .getCustomTypeList();

        if (types != null && types.size() > 0) {
            this.types.addAll(types);
        }

        // The list is filled only here, during construction, which keeps getViewTypeCount constant
        // as ListView expects. Example: with no custom types, the 27 built-ins take view types 0
        // to 26.
        this.types.add(new TextType());
        this.types.add(new TextReadType());
        this.types.add(new TextNoBottomType());
        this.types.add(new TextNoBottomReadType());
        this.types.add(new PicTextType());
        this.types.add(new PicTextReadType());
        this.types.add(new PicTextNoBottomType());
        this.types.add(new PicTextNoBottomReadType());
        this.types.add(new BlockType());
        this.types.add(new BlockReadType());
        this.types.add(new BlockNoBottomType());
        this.types.add(new BlockNoBottomReadType());
        this.types.add(new ItemListType());
        this.types.add(new ItemListReadType());
        this.types.add(new ItemListNoBottomType());
        this.types.add(new ItemListNoBottomReadType());
        this.types.add(new PicBlockType());
        this.types.add(new PicBlockReadType());
        this.types.add(new PicBlockNoBottomType());
        this.types.add(new PicBlockNoBottomReadType());
        this.types.add(new PicItemListSingleType());
        this.types.add(new PicItemListSingleReadType());
        this.types.add(new PicItemListType());
        this.types.add(new PicItemListReadType());
        this.types.add(new TipType());
        this.types.add(new StickerSquareType());
        this.types.add(new StickerCircleType());
        defaultType = new UnknownType();
    }

    @Override
    public int getItemViewType(int position) {
        // First-match scan in list order; a row that matches nothing gets types.size(), the extra
        // view type reserved for UnknownType.
        final MsgEntity entity = entities.get(position);
        for (int i = 0; i < types.size(); i++) {
            boolean result = types.get(i).match(entity);
            if (result)
                return i;
        }
        return types.size();
    }

    @Override
    public int getViewTypeCount() {
        // The extra slot is for UnknownType rows. Example: 2 custom types plus 27 built-ins make
        // 29 renderers with view types 0 to 28, unknown rows use 29, and the count is 30.
        return types.size() + 1;
    }


    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are read from entities by position inside getView, so no item object or stable id
        // is exposed.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MsgEntity entity = entities.get(position);
        final int itemType = getItemViewType(position);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (itemType < types.size()) {
            AbstractType type = types.get(itemType);
            // ListView passes back only a convertView of the same view type, so a recycled view
            // already holds this renderer's BaseViewHolder in its tag.
            if (convertView == null) {
                convertView = type.generateConvertView(inflater, parent);
            }
            BaseViewHolder holder = (BaseViewHolder) convertView.getTag();
            type.handleData(holder, entity, parent.getContext(), position);
            // Layouts without a title, body or footer leave that holder field null, so only the
            // parts present get listeners; listeners are reset on each bind because the row's
            // entity changes.
            if (holder.title != null) {
                holder.title.setOnTouchListener(new OnChildTouchListener(convertView));
                // A tap on the title or body prefers the body link and falls back to the footer
                // link when the body has none.
                holder.title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (FastDoubleClick.isFastDoubleClick()) return;
                        reportCardClick(entity);
                        // If the first handler returns false, the second one calls markRead again;
                        // no second read request is sent because isClick is already set.
                        if (!handleBodyLink(entity)) {
                            handleFooterLink(entity);
                        }
                    }
                });
            }
            if (holder.body != null) {
                holder.body.setOnTouchListener(new OnChildTouchListener(convertView));
                holder.body.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (FastDoubleClick.isFastDoubleClick()) return;
                        reportCardClick(entity);
                        if (!handleBodyLink(entity)) {
                            handleFooterLink(entity);
                        }

                    }
                });
            }
            if (holder.footer != null) {
                holder.footer.setOnTouchListener(new OnChildTouchListener(convertView));
                // The footer reverses the order: its own link first, with the body link as
                // fallback.
                holder.footer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (FastDoubleClick.isFastDoubleClick()) return;
                        reportCardClick(entity);
                        if (!handleFooterLink(entity)) {
                            handleBodyLink(entity);
                        }
                    }
                });
            }
            type.afterBasicInitial(context, holder, convertView, entity, position);
            // The listener is set on the shared renderer at every bind and only marks the given
            // message read.
            type.setOnItemClickListener(new AbstractType.OnItemClickListener() {
                @Override
                public void onItemClick(View view, MsgEntity entity) {
                    markRead(entity);
                }
            });
        } else {
            if (convertView == null) {
                convertView = defaultType.generateConvertView(inflater, parent);
            }
            BaseViewHolder holder = (BaseViewHolder) convertView.getTag();
            defaultType.handleData(holder, entity, parent.getContext(), position);
            // Tapping a row that no renderer matched opens the host's upgrade hook; nothing
            // happens when no SDK listener is registered.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (SysMsgSdk.getMsgSDKListener() != null) {
                        SysMsgSdk.getMsgSDKListener().onJumpToUpgrade(context);
                    }
                }
            });
        }
        return convertView;
    }


    /**
     * Sends the SC_MESSAGE_MESSAGECARD_CLICK log and a CardClickEntity to the SDK listener;
     * without a card definition the title is empty and the protocol is null.
     */
    private void reportCardClick(MsgEntity entity) {
        HashMap<String, String> hashMap = new HashMap<>();
        SysMsgSdk.MsgSDKListener msgSDKListener = SysMsgSdk.getMsgSDKListener();
        hashMap.put("MessageType", messageType);
        String title = "";
        if (entity.cardDef != null) {
            title = entity.cardDef.title;
        }
        // Reads bodyLink only when cardDef is present, like the title lookup just above.
        String bodyLink = entity.cardDef != null ? entity.cardDef.bodyLink : null;
        if (!TextUtils.isEmpty(bodyLink)) {
            try {
                // Reads the url parameter from the body link's query, then the spm parameter from
                // that inner link's query. Example: a body link whose url parameter points to a
                // link with spm=s1 adds spm_TS=s1. A parse error is only printed, and the click is
                // still reported without spm_TS.
                Map<String, Object> params = parseQueryParams(bodyLink);
                Object url = params.get("url");
                if (url != null) {
                    Map<String, Object> inParams = parseQueryParams(url.toString());
                    Object spm = inParams.get("spm");
                    if (spm != null) {
                        hashMap.put("spm_TS", spm.toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        hashMap.put("MessageTitle", title);
        msgSDKListener.onLog(context, "SC_MESSAGE_MESSAGECARD_CLICK", hashMap);
        CardClickEntity cardClickEntity = new CardClickEntity();
        cardClickEntity.messageId = entity.messageId;
        cardClickEntity.messageTitle = title;
        cardClickEntity.messageType = messageType;
        // The protocol is always the plain bodyLink, whatever getLinkCompatibility returns.
        cardClickEntity.protocol = bodyLink;
        cardClickEntity.traceId = entity.traceId;
        msgSDKListener.onClickCard(context, cardClickEntity);
    }

    private Map<String, Object> parseQueryParams(String url) throws MalformedURLException {
        // Uri and QueryString come from the router library, not android.net.Uri; the caller
        // catches the declared exception.
        Uri uri = Uri.parse(url);
        String query = uri.getQuery();
        return QueryString.parse(QueryString.toNamesAndValues(query), true);
    }

    /**
     * 跳转正文链接，跳转后记录traceId日志
     *
     * @param entity 消息实体
     * @return 是否处理了事件
     */
    private boolean handleBodyLink(MsgEntity entity) {
        // markRead runs before any check, so a tap marks the message read even when no link is
        // opened.
        markRead(entity);
        if (SysMsgSdk.getMsgSDKListener() != null && entity.cardDef != null) {
            // Compatibility mode uses only bodyLinkTemporary and normal mode only bodyLink; if the
            // chosen field is blank, the method returns false without trying the other one.
            if (SysMsgSdk.getLinkCompatibility()) {
                if (!StringUtils.isBlank(entity.cardDef.bodyLinkTemporary)) {
                    SysMsgSdk.getMsgSDKListener().onHandleProtocol(context, entity.cardDef.bodyLinkTemporary);
                    if (!StringUtils.isBlank(entity.traceId)) {
                        // traceId is logged as the event name with no params, and only after a
                        // link was passed on.
                        SysMsgSdk.getMsgSDKListener().onLog(context, entity.traceId, null);
                    }
                    return true;
                }
            } else {
                if (!StringUtils.isBlank(entity.cardDef.bodyLink)) {
                    SysMsgSdk.getMsgSDKListener().onHandleProtocol(context, entity.cardDef.bodyLink);
                    if (!StringUtils.isBlank(entity.traceId)) {
                        SysMsgSdk.getMsgSDKListener().onLog(context, entity.traceId, null);
                    }
                    return true;
                }
            }
        }
        // false means nothing was opened, which lets the caller try the other link.
        return false;
    }

    /**
     * Same flow as handleBodyLink, but for the footer's link or linkTemporary; a card without a
     * footer returns false.
     */
    private boolean handleFooterLink(MsgEntity entity) {
        markRead(entity);
        if (SysMsgSdk.getMsgSDKListener() != null && entity.cardDef != null) {
            if (SysMsgSdk.getLinkCompatibility()) {
                if (entity.cardDef.footer != null && !StringUtils.isBlank(entity.cardDef.footer.linkTemporary)) {
                    SysMsgSdk.getMsgSDKListener().onHandleProtocol(context, entity.cardDef.footer.linkTemporary);
                    if (!StringUtils.isBlank(entity.traceId)) {
                        SysMsgSdk.getMsgSDKListener().onLog(context, entity.traceId, null);
                    }
                    return true;
                }
            } else {
                if (entity.cardDef.footer != null && !StringUtils.isBlank(entity.cardDef.footer.link)) {
                    SysMsgSdk.getMsgSDKListener().onHandleProtocol(context, entity.cardDef.footer.link);
                    if (!StringUtils.isBlank(entity.traceId)) {
                        SysMsgSdk.getMsgSDKListener().onLog(context, entity.traceId, null);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    private void markRead(MsgEntity entity) {
        if (entity == null) {
            return;
        }
        // 如果没有点击过，标记下已读。点击一次消息就标记已读
        if (!entity.isClick) {
            // The flag is set and the list refreshed before the request returns, and nothing
            // resets the flag on failure, so the row shows as read locally either way.
            entity.isClick = true;
            notifyDataSetChanged();
            // Success is ignored and a failure is only logged.
            ServiceAccessor.getSysMsgService().markMessage(SysMsgSdk.getMsgSDKListener().getUserId(),
                    entity.messageId, Sdk.getHostInfo().getAppName(), null, null, true)
                    .enqueue(new Callback<StdResponse<Void>>() {
                        @Override
                        public void onResponse(Call<StdResponse<Void>> call, Response<StdResponse<Void>> response) {
                        }

                        @Override
                        public void onFailure(Call<StdResponse<Void>> call, Throwable t) {
                            if (t instanceof BizFailureException) {
                                // For a business failure, the StdResponse carried by the exception
                                // holds the server's message, which is logged.
                                StdResponse bizData = (StdResponse) ((BizFailureException) t).getBizDataCast();
                                Log.e(tag, bizData.getMsg());
                            } else {
                                t.printStackTrace();
                            }
                        }
                    });
        }
        CardEntity cardDef = entity.cardDef;
        if (cardDef == null) return;
        // 点击log和外部统计
        String protocol;
        CardEntity.Footer footer = cardDef.footer;
        protocol = cardDef.bodyLink;
        // A card without a footer skips the statistics below even when bodyLink is set.
        if (footer == null) {
            return;
        }
        String link = footer.link;
        // Protocol priority is bodyLink, then footer.link, then footer.linkTemporary. Example:
        // bodyLink null, link "p" and linkTemporary "q" give "p".
        protocol = protocol == null ? (link == null ? footer.linkTemporary : link) : protocol;
        Map<String, String> params = new HashMap<>();
        params.put("receiver_id", entity.userId);
        params.put("protocol", protocol);
        params.put("name", cardDef.title);
        // This statistics event is sent only for the host app name compared here, and it runs on
        // every markRead call, including for a message already read.
        if (TextUtils.equals(Sdk.getHostInfo().getAppName(), "cheniu")) {
            SysMsgSdk.getMsgSDKListener().onLog(context, "CHENIU_MESSAGE_SYSTEM_CARD", params);
        }
    }


    /**
     * Lets a row's child handle taps inside a scrolling parent. It shows the whole row as selected
     * while pressed, keeps ancestors from intercepting until the finger moves, and fires the click
     * itself on release.
     */
    public static class OnChildTouchListener implements View.OnTouchListener {

        /**
         * 按下的Y轴坐标，以便判断是否滚动屏幕
         */
        private float lastY;
        /**
         * 滑动的最小距离
         */
        private final float touchSlop = 2;

        /**
         * The row view whose selected state follows the press, which is not the child receiving
         * the touches.
         */
        private View view;

        public OnChildTouchListener(View view) {
            this.view = view;
        }

        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            // Every event is consumed (the method returns true), so the click comes only from the
            // performClick call on ACTION_UP.
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                view.setSelected(false);
                allowIntercept(v.getParent());
                v.performClick();
            } else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                lastY = ev.getY();
                view.setSelected(true);
                disallowIntercept(v.getParent());
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                // A vertical move of more than touchSlop pixels drops the selection and lets
                // ancestors intercept again. Once a scrolling parent takes over, this view gets
                // ACTION_CANCEL instead of ACTION_UP, so no click fires. Example: down at y=100
                // and a move to y=103 give 3 > 2, so scrolling can begin.
                if (Math.abs(ev.getY() - lastY) > touchSlop) {
                    view.setSelected(false);
                    allowIntercept(v.getParent());
                }
            }
            return true;
        }

        /**
         * Walks every ancestor up to the root, asking each not to intercept touches.
         */
        private void disallowIntercept(ViewParent parent) {
            if (parent == null) {
                return;
            }
            parent.requestDisallowInterceptTouchEvent(true);
            disallowIntercept(parent.getParent());
        }

        /**
         * Undoes disallowIntercept along the same chain of ancestors.
         */
        private void allowIntercept(ViewParent parent) {
            if (parent == null) {
                return;
            }
            parent.requestDisallowInterceptTouchEvent(false);
            allowIntercept(parent.getParent());
        }
    }

}
