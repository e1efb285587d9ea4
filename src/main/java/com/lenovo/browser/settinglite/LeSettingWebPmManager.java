/*
 * Keeps per-site permission lists and global on/off switches for three device kinds, selected by
 * type 1, 2 or 3, each kind in its own SharedPreferences file. Each site list is stored as a JSON
 * array of LeWebPermissionItemModel under one key. Every add or delete parses that array with the
 * shared, lazily built Gson and rewrites it whole, and lookups and the UI grouping parse the same
 * array again. Switch values are plain ints kept in separate files, and syncSwState copies them
 * into boolean settings. A type other than 1, 2 or 3 selects no file, so writes are skipped and
 * reads fall back to empty or default results.
 */
package com.lenovo.browser.settinglite;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lenovo.browser.LeBasicManager;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.settinglite.model.LeWebPermissionItemModel;
import com.lenovo.browser.settinglite.model.LeWebPermissionModel;

import java.util.ArrayList;
import java.util.List;

public class LeSettingWebPmManager extends LeBasicManager{

    /**
     * Singleton that onWebPmRelese sets back to null; getInstance then builds a fresh manager.
     */
    private static LeSettingWebPmManager sInstance;

    /**
     * Re-checks sInstance inside the class lock, so concurrent first callers end up sharing one
     * instance.
     */
    public static LeSettingWebPmManager getInstance() {
        if (sInstance == null || !sInstance.reuse()) {
            synchronized (LeSettingWebPmManager.class) {
                if (sInstance == null) {
                    sInstance = new LeSettingWebPmManager();
                }
            }
        }
        return sInstance;
    }


    /**
     * Shared Gson, created on first use by the list methods and dropped in onWebPmRelese. Each of
     * those methods re-creates it when null, so they still work after a release.
     */
    private Gson gson = null;

    /**
     * Each kind has its own preferences file and key for its site list. The switch files below all
     * share KEY_WEB_PREMISSION_SW_SP, because the file name alone tells the kinds apart.
     */
    private static String CAMERS_WEB_PREMISSION_LIST_SP = "setting_web_premission_camers_list";
    private static String KEY_CAMERS_WEB_PREMISSION_LIST_SP = "key_setting_web_premission_camers_list";
    private static String VIDEO_WEB_PREMISSION_LIST_SP = "setting_web_premission_video_list";
    private static String KEY_VIDEO_WEB_PREMISSION_LIST_SP = "key_setting_web_premission_video_list";
    private static String LOCATION_WEB_PREMISSION_LIST_SP = "setting_web_premission_location_list";
    private static String KEY_LOCATION_WEB_PREMISSION_LIST_SP = "key_setting_web_premission_location_list";
    private static String CAMERS_WEB_SW_SP = "setting_web_camers_sw_sp";
    private static String VIDEO_WEB_SW_SP = "setting_web_video_sw_sp";
    private static String LOCATION_WEB_SW_SP = "setting_web_location_sw_sp";
    private static String KEY_WEB_PREMISSION_SW_SP = "key_web_permissoion_sw_sp";

    /**
     * 添加站点的数据
     * @param context
     * @param lewebPermissionItemModel
     * @param iHostType  1.摄像头 2.麦克风 3.地理位置
     */
    public void addWebPermissionData(Context context, LeWebPermissionItemModel lewebPermissionItemModel, int iHostType) {
        if (gson == null) {
            gson = new Gson();
        }

        SharedPreferences sharedPreferences = null;
        // When iHostType is not 1 to 3, json stays empty and sharedPreferences stays null, so
        // neither branch below runs and nothing is stored.
        String json = "";
        List<LeWebPermissionItemModel> lewebPermissionitemModelList;
        try {
            if (iHostType == 1) {
                sharedPreferences = context.getSharedPreferences(CAMERS_WEB_PREMISSION_LIST_SP, Context.MODE_PRIVATE);
                json = sharedPreferences.getString(KEY_CAMERS_WEB_PREMISSION_LIST_SP, "");
            } else if (iHostType == 2) {
                sharedPreferences = context.getSharedPreferences(VIDEO_WEB_PREMISSION_LIST_SP, Context.MODE_PRIVATE);
                json = sharedPreferences.getString(KEY_VIDEO_WEB_PREMISSION_LIST_SP, "");
            } else if (iHostType == 3) {
                sharedPreferences = context.getSharedPreferences(LOCATION_WEB_PREMISSION_LIST_SP, Context.MODE_PRIVATE);
                json = sharedPreferences.getString(KEY_LOCATION_WEB_PREMISSION_LIST_SP, "");
            }

            // An existing list is parsed, appended to and written back whole. There is no
            // duplicate check, so adding the same host twice leaves two entries, and
            // getHostIsInList then returns the later one.
            if (sharedPreferences != null && !TextUtils.isEmpty(json)) {
                lewebPermissionitemModelList = gson.fromJson(json, new TypeToken<List<LeWebPermissionItemModel>>() {
                }.getType());

                // Gson yields null for the JSON text null; in that case the new entry is not
                // saved.
                if (lewebPermissionitemModelList != null) {
                    lewebPermissionitemModelList.add(lewebPermissionItemModel);
                    String permissionJsonString = gson.toJson(lewebPermissionitemModelList);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    if (iHostType == 1) {
                        editor.putString(KEY_CAMERS_WEB_PREMISSION_LIST_SP, permissionJsonString);
                    } else if (iHostType == 2) {
                        editor.putString(KEY_VIDEO_WEB_PREMISSION_LIST_SP, permissionJsonString);
                    } else if (iHostType == 3) {
                        editor.putString(KEY_LOCATION_WEB_PREMISSION_LIST_SP, permissionJsonString);
                    }
                    // apply() persists asynchronously, but the in-memory preferences hold the new
                    // string at once, so a following read in this process sees it.
                    editor.apply();
                }
            } else if (sharedPreferences != null) {
                lewebPermissionitemModelList = new ArrayList<>();
                lewebPermissionitemModelList.add(lewebPermissionItemModel);
                String permissionJsonString = gson.toJson(lewebPermissionitemModelList);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                if (iHostType == 1) {
                    editor.putString(KEY_CAMERS_WEB_PREMISSION_LIST_SP, permissionJsonString);
                } else if (iHostType == 2) {
                    editor.putString(KEY_VIDEO_WEB_PREMISSION_LIST_SP, permissionJsonString);
                } else if (iHostType == 3) {
                    editor.putString(KEY_LOCATION_WEB_PREMISSION_LIST_SP, permissionJsonString);
                }
                editor.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除列表中与当前站点相同的数据
     * @param context
     * @param lewebPermissionItemModel
     * @param iHostType 1.摄像头 2.麦克风 3.地理位置
     */
    public void deleteWebPermissionData(Context context, LeWebPermissionItemModel lewebPermissionItemModel, int iHostType) {
        if (gson == null) {
            gson = new Gson();
        }

        SharedPreferences sharedPreferences = null;
        String json = "";
        try {
            List<LeWebPermissionItemModel> lewebPermissionitemModelList;
            if (iHostType == 1) {
                sharedPreferences = context.getSharedPreferences(CAMERS_WEB_PREMISSION_LIST_SP, Context.MODE_PRIVATE);
                json = sharedPreferences.getString(KEY_CAMERS_WEB_PREMISSION_LIST_SP, "");
            } else if (iHostType == 2) {
                sharedPreferences = context.getSharedPreferences(VIDEO_WEB_PREMISSION_LIST_SP, Context.MODE_PRIVATE);
                json = sharedPreferences.getString(KEY_VIDEO_WEB_PREMISSION_LIST_SP, "");
            } else if (iHostType == 3) {
                sharedPreferences = context.getSharedPreferences(LOCATION_WEB_PREMISSION_LIST_SP, Context.MODE_PRIVATE);
                json = sharedPreferences.getString(KEY_LOCATION_WEB_PREMISSION_LIST_SP, "");
            }
            // When nothing is stored there is nothing to delete, and no write happens.
            if (sharedPreferences != null && !TextUtils.isEmpty(json)) {
                lewebPermissionitemModelList = gson.fromJson(json, new TypeToken<List<LeWebPermissionItemModel>>() {
                }.getType());
                if (lewebPermissionitemModelList != null) {
                    // Removes every entry whose host equals the given model's host, not only the
                    // first one, so all duplicates left by addWebPermissionData go. The model's
                    // other fields are ignored.
                    lewebPermissionitemModelList.removeIf((versionItem) -> versionItem.getmHost().equals(lewebPermissionItemModel.getmHost()));
                    String permissionJsonString = gson.toJson(lewebPermissionitemModelList);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    if (iHostType == 1) {
                        editor.putString(KEY_CAMERS_WEB_PREMISSION_LIST_SP, permissionJsonString);
                    } else if (iHostType == 2) {
                        editor.putString(KEY_VIDEO_WEB_PREMISSION_LIST_SP, permissionJsonString);
                    } else if (iHostType == 3) {
                        editor.putString(KEY_LOCATION_WEB_PREMISSION_LIST_SP, permissionJsonString);
                    }
                    editor.apply();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored entry for mhost in the given kind's list. It returns null when mhost is
     * empty, no list is stored, no host matches, or parsing fails. Example: for a list holding
     * [host a with state 1, host a with state 0], a lookup of a returns the state 0 entry, because
     * each match overwrites result.
     */
    public LeWebPermissionItemModel getHostIsInList(Context context, String mhost, int iHostType) {
        LeWebPermissionItemModel result = null;
        if (!TextUtils.isEmpty(mhost)) {
            if (gson == null) {
                gson = new Gson();
            }
            try {
                List<LeWebPermissionItemModel> lewebPermissionitemModelList;
                SharedPreferences sharedPreferences = null;
                String json = "";
                if (iHostType == 1) {
                    sharedPreferences = context.getSharedPreferences(CAMERS_WEB_PREMISSION_LIST_SP, Context.MODE_PRIVATE);
                    json = sharedPreferences.getString(KEY_CAMERS_WEB_PREMISSION_LIST_SP, "");
                } else if (iHostType == 2) {
                    sharedPreferences = context.getSharedPreferences(VIDEO_WEB_PREMISSION_LIST_SP, Context.MODE_PRIVATE);
                    json = sharedPreferences.getString(KEY_VIDEO_WEB_PREMISSION_LIST_SP, "");
                } else if (iHostType == 3) {
                    sharedPreferences = context.getSharedPreferences(LOCATION_WEB_PREMISSION_LIST_SP, Context.MODE_PRIVATE);
                    json = sharedPreferences.getString(KEY_LOCATION_WEB_PREMISSION_LIST_SP, "");
                }
                if (!TextUtils.isEmpty(json)) {
                    lewebPermissionitemModelList = gson.fromJson(json, new TypeToken<List<LeWebPermissionItemModel>>() {
                    }.getType());
                    if (lewebPermissionitemModelList != null) {
                        // 取列表中最后一个匹配的站点
                        for (int i = 0; i < lewebPermissionitemModelList.size(); i++) {
                            if (mhost.equals(lewebPermissionitemModelList.get(i).getmHost())) {
                                result = lewebPermissionitemModelList.get(i);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return result;
    }

    /**
     * Splits the stored entries of one kind into an allowed group (state 1) and a blocked group
     * (state 0) for display. Example: [a state 1, b state 0, c state 1] gives two models, the
     * first with state 1 holding a and c, the second with state 0 holding b.
     */
    public List<LeWebPermissionModel> getWebPermissUIList(Context context, int iHostType) {
        if (gson == null) {
            gson = new Gson();
        }

        List<LeWebPermissionModel> permissionList = new ArrayList<>();
        String cameraAllowStr = "";

        List<LeWebPermissionItemModel> lewebPermissionitemModelList;
        List<LeWebPermissionItemModel> cameraAllowList;
        List<LeWebPermissionItemModel> cameraBlockList;

        if (iHostType == 1) {
            cameraAllowStr = context.getSharedPreferences(CAMERS_WEB_PREMISSION_LIST_SP, Context.MODE_PRIVATE).getString(KEY_CAMERS_WEB_PREMISSION_LIST_SP, "");
        } else if (iHostType == 2) {
            cameraAllowStr = context.getSharedPreferences(VIDEO_WEB_PREMISSION_LIST_SP, Context.MODE_PRIVATE).getString(KEY_VIDEO_WEB_PREMISSION_LIST_SP, "");
        } else if (iHostType == 3) {
            cameraAllowStr = context.getSharedPreferences(LOCATION_WEB_PREMISSION_LIST_SP, Context.MODE_PRIVATE).getString(KEY_LOCATION_WEB_PREMISSION_LIST_SP, "");
        }
        // This method has no try/catch, unlike the other list methods, so malformed stored JSON
        // throws a Gson exception to the caller.
        if (!TextUtils.isEmpty(cameraAllowStr)) {
            lewebPermissionitemModelList = gson.fromJson(cameraAllowStr, new TypeToken<List<LeWebPermissionItemModel>>() {
            }.getType());
            if (lewebPermissionitemModelList != null && lewebPermissionitemModelList.size() > 0) {
                LeWebPermissionModel lewebPermissionAllowModel = new LeWebPermissionModel();
                LeWebPermissionModel lewebPermissionBlockModel = new LeWebPermissionModel();
                cameraAllowList = new ArrayList<>();
                cameraBlockList = new ArrayList<>();
                for (int j = 0; j < lewebPermissionitemModelList.size(); j++) {
                    // Only states 1 and 0 are kept; an entry with any other mState value appears
                    // in neither group.
                    if (lewebPermissionitemModelList.get(j).getmState() == 1) {
                        cameraAllowList.add(lewebPermissionitemModelList.get(j));
                    } else if (lewebPermissionitemModelList.get(j).getmState() == 0) {
                        cameraBlockList.add(lewebPermissionitemModelList.get(j));
                    }
                }
                lewebPermissionAllowModel.setmState(1);
                lewebPermissionAllowModel.setmHostList(cameraAllowList);
                lewebPermissionBlockModel.setmState(0);
                lewebPermissionBlockModel.setmHostList(cameraBlockList);
                // Empty groups are left out, so the result holds zero, one or two models, with the
                // allowed group first when both are present.
                if (cameraAllowList.size() > 0) {
                    permissionList.add(lewebPermissionAllowModel);
                }
                if (cameraBlockList.size() > 0) {
                    permissionList.add(lewebPermissionBlockModel);
                }
            }
        }
        return permissionList;
    }

    /**
     * Reads the switch int for one kind. A value that was never saved and an unknown kind both
     * yield 1.
     */
    public int getWebSwState(Context context, int iHostType) {
        SharedPreferences sharedPreferences = null;
        if (iHostType == 1) {
            sharedPreferences = context.getSharedPreferences(CAMERS_WEB_SW_SP, Context.MODE_PRIVATE);
        } else if (iHostType == 2) {
            sharedPreferences = context.getSharedPreferences(VIDEO_WEB_SW_SP, Context.MODE_PRIVATE);
        } else if (iHostType == 3) {
            sharedPreferences = context.getSharedPreferences(LOCATION_WEB_SW_SP, Context.MODE_PRIVATE);
        }
        if (sharedPreferences != null) {
            // 0,1：允许访问设备  2：禁止访问设备
            return sharedPreferences.getInt(KEY_WEB_PREMISSION_SW_SP, 1);
        }
        return 1;
    }

    /**
     * Drops the shared Gson and the singleton, so the next getInstance builds a new manager. A
     * caller still holding the old reference can keep using it, because each list method rebuilds
     * gson when it is null.
     */
    public void onWebPmRelese() {
        if (gson != null) {
            gson = null;
        }

        if (sInstance != null) {
            sInstance = null;
        }
    }


    /**
     * Stores param without range checks, and an unknown isHostType writes nothing. Values other
     * than 0, 1 and 2 are kept as given, and syncSwState treats anything other than 2 as allowed.
     */
    public void saveWebSwState(Context context, int param, int isHostType) {
        SharedPreferences sharedPreferences = null;
        if (isHostType == 1) {
            sharedPreferences = context.getSharedPreferences(CAMERS_WEB_SW_SP, Context.MODE_PRIVATE);
        } else if (isHostType == 2) {
            sharedPreferences = context.getSharedPreferences(VIDEO_WEB_SW_SP, Context.MODE_PRIVATE);
        } else if (isHostType == 3) {
            sharedPreferences = context.getSharedPreferences(LOCATION_WEB_SW_SP, Context.MODE_PRIVATE);
        }
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(KEY_WEB_PREMISSION_SW_SP, param);//0,1：允许访问设备  2：禁止访问设备
            editor.apply();
        }
    }

    /**
     * Mirrors the three int switches into boolean settings, which are true unless the stored int
     * is 2. Example: a camera switch saved as 2 gives false, while a video switch never saved
     * reads the default 1 and gives true.
     */
    public void syncSwState(Context context) {
        //摄像头授权状态
        new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "setting_web_premission_camers_sw", true).setValue(getWebSwState(context, 1) != 2);
        //视频授权状态
        new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "setting_web_premission_video_sw", true).setValue(getWebSwState(context, 2) != 2);
        //地理位置授权状态
        new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "setting_web_premission_location_sw", true).setValue(getWebSwState(context, 3) != 2);
    }

}
