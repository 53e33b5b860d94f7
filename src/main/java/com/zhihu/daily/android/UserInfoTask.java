/*
 * Refreshes the stored account of a logged-in user. The account is requested from the server in
 * the background and the result published, and onTaskProgress saves it through UserManager.
 */
package com.zhihu.daily.android;

import com.zhihu.android.model.BaseModel;
import com.zhihu.android.base.util.BaseAsyncTask;
import com.zhihu.android.base.util.log.Logger;
import com.zhihu.daily.android.api.GetAccountRequest;
import com.zhihu.daily.android.auth.UserManager;
import com.zhihu.daily.android.model.User;

final class UserInfoTask extends BaseAsyncTask {

    final MainActivity activity;

    UserInfoTask(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object runTask(Object... params) {
        return fetchUserInfo();
    }

    private Boolean fetchUserInfo() {
        final User user = UserManager.getInstance(this.activity).getUser();
        if (user != null) {
            final GetAccountRequest request = new GetAccountRequest();
            try {
                final BaseModel result = this.activity.getDelegate().execute(request)
                        .getContent();
                publishTaskProgress(new BaseModel[]{result});
            } catch (final Exception e) {
                Logger.log(e);
            }
            return true;
        } else {
            // With no stored user nothing is requested and the task returns false.
            return false;
        }
    }

    @Override
    protected final void onTaskProgress(Object... results) {
        super.onTaskProgress(results);
        // Casts the published result to User, so it must be the model GetAccountRequest returns.
        final User user = (User) results[0];
        UserManager.getInstance(this.activity).saveUser(user);
    }
}
