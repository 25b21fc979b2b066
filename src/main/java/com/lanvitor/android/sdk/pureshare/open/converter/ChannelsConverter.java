/*
 * Turns the channel names passed by a route into the share panel's channel list on a
 * ShareConstructorParam.Builder. When a list is given, each known name maps to a fixed
 * ShareOperationType, and any other name is looked up among the extra actions registered with
 * PureShareSDK. The resulting list replaces the panel's channels through customOprationTypes. When
 * no list is given, only the mini-program, copy-link and preview switches on the builder are set.
 * The Channels names are also what ShareClickListenerImp passes to ActionClickHelper when a
 * channel is clicked.
 */
package com.lanvitor.android.sdk.pureshare.open.converter;

import android.text.TextUtils;

import com.lanvitor.android.sdk.pureshare.PureShareSDK;
import com.lanvitor.android.sdk.pureshare.ShareConstructorParam;
import com.lanvitor.android.sdk.pureshare.model.ShareOperationType;
import com.lanvitor.android.sdk.pureshare.open.tool.MiniProgramPropsParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 将路由传入的 channels 配置转换为分享面板的渠道列表
 */
public class ChannelsConverter {
    /**
     * Changes builder in place and returns nothing. A null list and an empty list take different
     * paths: an empty list still calls customOprationTypes, with an empty list, and leaves the
     * mini-program, copy-link and preview switches untouched.
     */
    public static void convert(ShareConstructorParam.Builder builder, List<String> channels, String miniProgramProps) {
        if (channels != null) {
            List<ShareOperationType> operationList = new ArrayList<>();
            // Input order is kept and duplicates are not removed, so ["SCCQQSession",
            // "SCCQQSession"] yields two SHARE_QQ entries.
            for (int i = 0; i < channels.size(); i++) {
                String curChannel = channels.get(i);
                // Null and empty entries are skipped without affecting the entries around them.
                if (!TextUtils.isEmpty(curChannel)) {
                    // Matching is exact and case-sensitive, as with any String switch. A case
                    // ending in continue moves to the next entry, so that name never reaches the
                    // extra action lookup below.
                    switch (curChannel) {
                        case Channels.SCC_WECHAT_SESSION:
                            operationList.add(ShareOperationType.SHARE_CHAT);
                            continue;
                        case Channels.SCC_WECHAT_TIMELINE:
                            operationList.add(ShareOperationType.SHARE_CIRCLE);
                            continue;
                        case Channels.SCC_QQ_SESSION:
                            operationList.add(ShareOperationType.SHARE_QQ);
                            continue;
                        case Channels.SCC_QZONE:
                            operationList.add(ShareOperationType.SHARE_QZONE);
                            continue;
                        case Channels.SCC_COPY_LINK:
                            operationList.add(ShareOperationType.COPY_LINK);
                            continue;
                        case Channels.SCC_PREVIEW:
                            operationList.add(ShareOperationType.PREVIEW_SHARE);
                            continue;
                        case Channels.SCC_WECHAT_MINI_PROGRAM:
                            operationList.add(ShareOperationType.SHARE_MINI_PROGRAM);
                            continue;
                        case Channels.SCC_DING_TALK:
                            operationList.add(ShareOperationType.SHARE_DINGDING);
                            continue;
                        case Channels.SCC_WE_WORK_THIRD_PARTY:
                            operationList.add(ShareOperationType.SHARE_WEWORK_THIRD_PARTY);
                            break;
                    }
                    // 如果前面都没有，则检查 extra action
                    PureShareSDK.ExtraAction extraAction = PureShareSDK.getInstance().getExtraAction(curChannel);
                    // A name with a registered extra action becomes a custom ShareOperationType.
                    // Its type name is the channel string itself, and its label and icon come from
                    // the action's resource ids. ShareClickListenerImp.onDefinedType later hands
                    // that same type name to ActionClickHelper.
                    if (extraAction != null) {
                        operationList.add(new ShareOperationType(curChannel
                                , extraAction.getNameResId()
                                , extraAction.getImageResId()));
                    }
                    // * 不已知的 channel 类型，会被忽略掉
                }
            }
            // Runs after the loop, so the builder gets the whole list at once, even when every
            // entry was unknown and the list is empty.
            builder.customOprationTypes(operationList);
        } else {
            // 没有 channels 时，小程序入口由 miniProgramProps 决定
            if (!TextUtils.isEmpty(miniProgramProps)) {
                // The mini-program entry follows the entrance flag parsed from the props string: a
                // parse whose isEntranceOpened() is true shows it.
                boolean isOpened = MiniProgramPropsParser.safeParse(miniProgramProps).isEntranceOpened();
                builder.hasMiniProgram(isOpened);
            } else {
                // Missing or empty props hide the mini-program entry.
                builder.hasMiniProgram(false);
            }
            // 复制链接与预览缺省不显示
            builder.hasCopyLink(false)
                    .hasPreview(false);
        }
    }

    /**
     * Accepted channel names; each value is matched as typed, e.g. "SCCQZone" but not "SCCQzone".
     */
    public interface Channels {
        String SCC_WECHAT_SESSION = "SCCWechatSession";
        String SCC_WECHAT_TIMELINE = "SCCWechatTimeline";
        String SCC_QQ_SESSION = "SCCQQSession";
        String SCC_QZONE = "SCCQZone";
        String SCC_COPY_LINK = "SCCCopyLink";
        String SCC_PREVIEW = "SCCPreview";
        String SCC_WECHAT_MINI_PROGRAM = "SCCWechatMiniProgram";
        String SCC_DING_TALK = "SCCDingTalk";
        String SCC_WE_WORK_THIRD_PARTY = "SCCWeWorkThirdParty";
    }
}
