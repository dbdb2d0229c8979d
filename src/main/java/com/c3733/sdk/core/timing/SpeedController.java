/*
 * A singleton that sets a speed level from 0 to 10 through one of two backends chosen by mode: 2
 * calls a plugin's update method found by reflection, and 1 uses NativeLibLoader and speed. init
 * must run first. In mode 2, if loading the plugin class throws, it falls back to mode 1 and
 * starts extracting native libraries. setEnabled applies the stored level when on and 1 when off.
 * increaseLevel and decreaseLevel step the level by one and apply it at once.
 */
package com.c3733.sdk.core.timing;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.util.Logger;
import com.lion.tools.app.NativeLibLoader;
import com.lion.tools.app.speed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 变速器控制类
 */
public final class SpeedController {

    private static final SpeedController instance = new SpeedController();

    /**
     * Starts at 2; init may change it to 1, and no code changes it back.
     */
    private int mode = 2;
    private Class pluginClass;
    /**
     * Stays null until init finds a public method named update; calls pass the context and a
     * level.
     */
    private Method updateMethod;

    private int level;

    private SpeedController() {
        level = 1;
    }

    public static SpeedController getInstance() {
        return instance;
    }

    /**
     * 设置变速器倍数等级
     *
     * @param requestLevel 0-10倍
     */
    public final void setLevel(int requestLevel) {
        // Out-of-range values return early and leave level unchanged.
        if (requestLevel < 0 || requestLevel > 10) return;
        level = requestLevel;
        switch (mode) {
            case 2:
                if (updateMethod != null) {
                    try {
                        // The target object is null, so update must be static.
                        updateMethod.invoke(null, GameSDK.defaultSDK().getContext(), level);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 1:
                NativeLibLoader.getInstance().mode = level;
                speed.a(requestLevel);
                break;
        }
    }

    /**
     * 当前变速器倍数等级
     */
    public final int getLevel() {
        return level;
    }

    /**
     * 设置变速器开启/关闭
     *
     * @param state 开启状态
     */
    public final void setEnabled(boolean state) {
        switch (mode) {
            case 2:
                if (updateMethod != null) {
                    try {
                        // Off sends level 1 but keeps level, so turning back on restores it.
                        updateMethod.invoke(null, GameSDK.defaultSDK().getContext(), state ? level : 1);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 1:
                speed.a(state ? level : 1);
                break;
        }
    }

    /**
     * 变速器初始化
     */
    public final void init() {
        switch (mode) {
            case 1:
                NativeLibLoader.getInstance().extractAsync(GameSDK.defaultSDK().getContext());
                break;

            case 2:
                try {
                    pluginClass = Class.forName("com.gh.plugin.SoManager");
                    if (pluginClass != null) {
                        Method[] methods = pluginClass.getMethods();
                        for (Method method : methods) {
                            // The first method named update wins; overloads are not told apart.
                            if (method != null && "update".equals(method.getName())) {
                                updateMethod = method;
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.error(e);

                    // Only a thrown exception reaches this fallback. If the class loads but has no
                    // update method, mode stays 2 and isAvailable returns false.
                    if (updateMethod == null) {
                        // fallback
                        mode = 1;

                        NativeLibLoader.getInstance().extractAsync(GameSDK.defaultSDK().getContext());
                    }
                }
                break;
        }
    }

    /**
     * 当前变速器是否可用
     *
     * @return 是否可用
     */
    public final boolean isAvailable() {
        boolean isAvailable = false;
        switch (mode) {
            case 1:
                // In mode 1, availability is the result of asking the loader to load the native
                // libraries.
                isAvailable = NativeLibLoader.getInstance().loadNativeLibs();
                break;
            case 2:
                isAvailable = updateMethod != null;
                break;
        }
        return isAvailable;
    }

    /**
     * 提升倍率，并且立即生效
     *
     * @return 当前提速级别
     */
    public final int increaseLevel() {
        // Stops at 10: level 9 becomes 10 and is applied, while level 10 returns 10 without
        // applying anything.
        if (level == 10) return 10;
        level++;
        setLevel(level);
        return level;
    }

    /**
     * 降低倍率，并且立即生效
     *
     * @return 当前提速级别
     */
    public final int decreaseLevel() {
        // Stops at 0 the same way: level 1 becomes 0 and is applied.
        if (level == 0) return 0;
        level--;
        setLevel(level);
        return level;
    }

}
