package com.dalnovex.accessibleqatar.features.comment;

import com.dalnovex.accessibleqatar.utils.mailing.BackgroundMail;

class AddCommentActivity$1 implements BackgroundMail.OnFailCallback {
   final AddCommentActivity this$0;

   AddCommentActivity$1(AddCommentActivity activity) {
      this.this$0 = activity;
   }

   @Override
   public void onFail() {
   }
}
