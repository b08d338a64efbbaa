// Stand-in for io.rong.imkit.userinfo.UserDataProvider (RongCloud IMKit): the app supplies user
// info by id.
package io.rong.imkit.userinfo;

import io.rong.imlib.model.UserInfo;

public class UserDataProvider {
    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }
}
