package com.dalnovex.accessibleqatar.features.comment;

import com.dalnovex.accessibleqatar.utils.mailing.BackgroundMail;

class AddCommentActivity$2 implements BackgroundMail.OnSuccessCallback {
   final AddCommentActivity this$0;

   AddCommentActivity$2(AddCommentActivity activity) {
      this.this$0 = activity;
   }

   @Override
   public void onSuccess() {
   }
}
