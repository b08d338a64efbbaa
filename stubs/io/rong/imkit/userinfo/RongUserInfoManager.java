// Stand-in for io.rong.imkit.userinfo.RongUserInfoManager (RongCloud IMKit): caches user and group
// info; on a cache miss it asks the app's provider, which may answer later through
// refreshUserInfoCache. Observers hear every update.
package io.rong.imkit.userinfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imkit.userinfo.model.GroupUserInfo;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class RongUserInfoManager {
    public interface UserDataObserver {
        void onUserUpdate(UserInfo info);

        void onGroupUpdate(Group group);

        void onGroupUserInfoUpdate(GroupUserInfo groupUserInfo);
    }

    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();

    private final Map<String, UserInfo> users = new HashMap<>();
    private final Map<String, Group> groups = new HashMap<>();
    private final List<UserDataObserver> observers = new CopyOnWriteArrayList<>();
    private UserDataProvider.UserInfoProvider userInfoProvider;
    private boolean cacheUserInfo = true;

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    public void setUserInfoProvider(UserDataProvider.UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheUserInfo = isCacheUserInfo;
    }

    public UserInfo getUserInfo(String userId) {
        if (userId == null) {
            return null;
        }
        UserInfo cached;
        UserDataProvider.UserInfoProvider provider;
        synchronized (this) {
            cached = users.get(userId);
            provider = userInfoProvider;
        }
        if (cached != null) {
            return cached;
        }
        if (provider == null) {
            return null;
        }
        UserInfo info = provider.getUserInfo(userId);
        if (info != null && cacheUserInfo) {
            refreshUserInfoCache(info);
        }
        return info;
    }

    public synchronized Group getGroupInfo(String groupId) {
        return groups.get(groupId);
    }

    public void refreshUserInfoCache(UserInfo info) {
        if (info == null || info.getUserId() == null) {
            return;
        }
        synchronized (this) {
            users.put(info.getUserId(), info);
        }
        for (UserDataObserver o : observers) {
            o.onUserUpdate(info);
        }
    }

    public void refreshGroupInfoCache(Group group) {
        if (group == null || group.getId() == null) {
            return;
        }
        synchronized (this) {
            groups.put(group.getId(), group);
        }
        for (UserDataObserver o : observers) {
            o.onGroupUpdate(group);
        }
    }

    public void addUserDataObserver(UserDataObserver observer) {
        if (observer != null) {
            observers.add(observer);
        }
    }

    public void removeUserDataObserver(UserDataObserver observer) {
        observers.remove(observer);
    }
}
