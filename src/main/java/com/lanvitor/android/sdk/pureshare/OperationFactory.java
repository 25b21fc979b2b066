package com.lanvitor.android.sdk.pureshare;

import com.lanvitor.android.sdk.pureshare.model.Operation;
import com.lanvitor.android.sdk.pureshare.model.ShareOperationType;

class OperationFactory {
    static Operation createOperation(ShareOperationType type, Operation.OnItemClickListener onItemClickListener) {
        // Every type gets a plain Operation; only TYPE_CUSTOM is swapped for a subclass whose name
        // and icon come from the ExtraAction registered under the type's name.
        Operation operation = new Operation(type);
        // for custom icon
        if (type.getType() == ShareOperationType.TYPE_CUSTOM) {
            // Looked up once here; if nothing is registered for this name, action is null and
            // getName()/getImg() throw when called.
            final PureShareSDK.ExtraAction action = PureShareSDK.getInstance().getExtraAction(type.getTypeName());
            operation = new Operation(type) {
                @Override
                public int getName() {
                    return action.getNameResId();
                }

                @Override
                public int getImg() {
                    return action.getImageResId();
                }
            };
        }
        operation.setOnItemClickListener(onItemClickListener);
        return operation;
    }
}
