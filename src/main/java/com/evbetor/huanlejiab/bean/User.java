/*
 * Keeps one process-wide User that holds the login flag and the logged-in UserBean, backed by
 * SPHelper storage. isLogin and getInstance restore the stored user lazily when memory is empty.
 * login and updateUserInfo parse JSON and write it to storage. updateUserBean edits one body field
 * and writes the whole bean back, and logout clears both memory and storage. login and logout each
 * post an EventBus message so other parts can react.
 */
package com.evbetor.huanlejiab.bean;

import com.evbetor.huanlejiab.util.New;
import com.evbetor.huanlejiab.util.SPHelper;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述: 创建单例对象
 */
public class User implements Serializable {
    /**
     * Starts false; only init sets it true and only logout sets it false.
     */
    private boolean isLogin = false;
    private UserBean mUserBean;

    /**
     * Created eagerly when the class loads, so every static method works on this one instance.
     */
    private static final User mInstance = new User();

    /**
     * While the flag is false, tries SPHelper.getUser and, if that returns a bean, marks the user
     * as logged in; after a process restart, the first call restores the saved login.
     */
    public static boolean isLogin() {
        if (!mInstance.isLogin) {
            UserBean userBean = SPHelper.getUser();
            if (userBean != null) {
                init(userBean);
            }
        }
        return mInstance.isLogin;
    }

    public static User login(String json) {
        // mUserBean is assigned before the event is posted; init then sets the flag and returns
        // the shared instance.
        mInstance.mUserBean = New.parse(json, UserBean.class);
        SPHelper.putUser(json);
        EventBus.getDefault().post(new EventMessage<>("登录成功", ""));
        return init(mInstance.mUserBean);
    }

    /**
     * The only place that sets isLogin true; it returns the shared instance so callers can chain
     * on it.
     */
    private static User init(UserBean userBean) {
        mInstance.isLogin = true;
        mInstance.mUserBean = userBean;
        return mInstance;
    }

    /**
     * Needs a loaded bean: mUserBean is null before any login or restore and after logout.
     */
    public UserBean.BodyBean getUserBean() {
        return mUserBean.getBody();
    }

    public String getToken() {
        return mUserBean.getBody().getToken();
    }

    public UserBean getUser() {
        return mUserBean;
    }

    //更新完用户信息会后再调用这个方法去拿新的token和信息，更新内存
    public static User updateUserInfo(String json) {
        SPHelper.putUser(json);
        return init(New.parse(json, UserBean.class));
    }

    //后台实时更新UserBean对象
    public static void updateUserBean(String target, String res) {
        UserBean.BodyBean userBean = mInstance.mUserBean.getBody();
        // Only the four listed target names change a field. Any other name leaves the body as it
        // was, but the bean is still written back. A null target throws NullPointerException from
        // the string switch.
        switch (target) {
            case "nickname":
                userBean.setNickName(res);
                break;
            case "phone":
                userBean.setPhone(res);
                break;
            case "logo":
                userBean.setLogo(res);
                break;
            case "unionid":
                userBean.setUnionId(res);
                break;
        }
        mInstance.mUserBean.setBody(userBean);
        // For example, updateUserBean("phone", "123") sets the phone on the body and then saves
        // the whole bean as JSON, so storage and memory hold the same values.
        SPHelper.putUser(New.toJSONString(mInstance.mUserBean));
        init(mInstance.mUserBean);
    }


    //保存当前用户信息
    public void save() {
        SPHelper.putUser(New.toJSONString(mUserBean));
    }

    public static User getInstance() {
        // Checks mUserBean rather than isLogin, and restores from storage only when no bean is in
        // memory.
        if (mInstance.mUserBean == null) {
            UserBean userBean = SPHelper.getUser();
            if (userBean != null) {
                init(userBean);
            }
        }
        return mInstance;
    }

    /**
     * 退出登录
     */
    public static void logout() {
        mInstance.isLogin = false;
        mInstance.mUserBean = null;
        // Clears the in-memory state first, then removes the stored entry under the key UserBean.
        SPHelper.remove("UserBean");
        EventBus.getDefault().post(new EventMessage<>("退出登录", ""));
    }
}
