/*
 * Dialog button handler that cancels the dialog it was clicked in, whatever button was pressed,
 * and makes no other change.
 */
package ch.quadera.mobile.commons.checkList;

import android.content.DialogInterface;

final class DeleteAllCategoriesCancelListener
implements
android.content.DialogInterface.OnClickListener {


private CheckListCategoryActivity categoryActivity;

DeleteAllCategoriesCancelListener( CheckListCategoryActivity checkListCategoryActivity ) {
categoryActivity = checkListCategoryActivity;
}

public final void onClick(DialogInterface dialog, int which) {
   dialog.cancel();
}

}
