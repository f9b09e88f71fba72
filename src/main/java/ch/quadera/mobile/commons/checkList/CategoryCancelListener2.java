package ch.quadera.mobile.commons.checkList;

import android.content.DialogInterface;

final class CategoryCancelListener2
implements
android.content.DialogInterface.OnClickListener {


private CheckListCategoryActivity categoryActivity;

CategoryCancelListener2( CheckListCategoryActivity checkListCategoryActivity ) {
categoryActivity = checkListCategoryActivity;
}

/**
 * Only cancels the dialog; the category activity is not used.
 */
public final void onClick(DialogInterface dialog, int which) {
   dialog.cancel();
}

}
