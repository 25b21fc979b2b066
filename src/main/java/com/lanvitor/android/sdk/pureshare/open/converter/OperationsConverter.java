/*
 * Turns the operation names passed by a route into the share panel's "more operations" list on a
 * ShareConstructorParam.Builder. Known names map to fixed ShareOperationType values, other names
 * fall back to extra actions registered with PureShareSDK, and names matching neither are dropped.
 * The Operations names are also what ShareClickListenerImp passes to ActionClickHelper for the
 * matching items.
 */
package com.lanvitor.android.sdk.pureshare.open.converter;

import android.text.TextUtils;

import com.lanvitor.android.sdk.pureshare.PureShareSDK;
import com.lanvitor.android.sdk.pureshare.ShareConstructorParam;
import com.lanvitor.android.sdk.pureshare.model.ShareOperationType;

import java.util.ArrayList;
import java.util.List;

/**
 * 将路由传入的 operations 配置转换为分享面板的更多操作列表
 */
public class OperationsConverter {
    /**
     * Both branches call customMoreOperationTypes, so a null list and an empty list end the same
     * way: with an empty more-operations list.
     */
    public static void convert(ShareConstructorParam.Builder builder, List<String> operations, String miniProgramProps) {
        if (operations != null) {
            List<ShareOperationType> operationList = new ArrayList<>();
            for (int i = 0; i < operations.size(); i++) {
                String curOperation = operations.get(i);
                if (!TextUtils.isEmpty(curOperation)) {
                    // Built-in cases break out of the switch, and only the default case consults
                    // extra actions. An extra action registered under a built-in name is therefore
                    // never used here.
                    switch (curOperation) {
                        case Operations.SCC_MULTI_PICTURE:
                            operationList.add(ShareOperationType.SHARE_NINE_PHOTO);
                            break;
                        case Operations.SCC_BEAUTIFY_PICTURE:
                            operationList.add(ShareOperationType.SHARE_PHOTO);
                            break;
                        case Operations.SCC_RECOMMENDATION:
                            operationList.add(ShareOperationType.SHARE_THEME_CART);
                            break;
                        case Operations.SCC_POSTER:
                            operationList.add(ShareOperationType.SHARE_POSTER);
                            break;
                        default:
                            // 如果前面都没有，则检查 extra action
                            PureShareSDK.ExtraAction extraAction = PureShareSDK.getInstance().getExtraAction(curOperation);
                            if (extraAction != null) {
                                // The custom type carries the operation string as its type name,
                                // which onDefinedType later passes to ActionClickHelper.
                                operationList.add(new ShareOperationType(curOperation
                                        , extraAction.getNameResId()
                                        , extraAction.getImageResId()));
                            }
                            // * 不已知的 operation 类型，会被忽略掉
                            break;
                    }
                }
            }
            // Input order and duplicates are kept, e.g. ["SCCPoster", "", "SCCPoster"] gives two
            // SHARE_POSTER entries.
            builder.customMoreOperationTypes(operationList);
        } else {
            builder.customMoreOperationTypes(new ArrayList<>());
        }
    }

    /**
     * Accepted operation names, matched exactly and case-sensitively.
     */
    public interface Operations {
        String SCC_MULTI_PICTURE = "SCCMultiPicture";
        String SCC_BEAUTIFY_PICTURE = "SCCBeautifyPicture";
        String SCC_RECOMMENDATION = "SCCRecommendation";
        String SCC_POSTER = "SCCPoster";
    }
}
