/*
 * Lets the user edit the profile passed in the intent and saves it to the server. Screen name and
 * description are read from the view's text fields, while the sex, birthday and city dialogs write
 * straight into mUser. Submitting builds an EditUser from both sources, PUTs it as JSON,
 * broadcasts the changed user and closes the screen. The avatar is handled separately: a camera or
 * album image is cropped square, uploaded to Upyun, and its URL is then PUT on its own. The scene
 * list is loaded into a RecyclerView, and tapping a scene POSTs its id and, on success, flips its
 * liked state.
 */
package com.alritro.zbk.user.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.alritro.machao.common.util.ToastUtils;
import com.alritro.machao.common.util.XmlParser;
import com.alritro.zbk.R;
import com.alritro.zbk.common.api.ZbcoolApiService;
import com.alritro.zbk.common.api.ZbkLinksService;
import com.alritro.zbk.common.event.UserChangeEvent;
import com.alritro.zbk.common.model.ZbcoolResponseList;
import com.alritro.zbk.common.model.ZbcoolResponseObj;
import com.alritro.zbk.common.net.BearCallBack;
import com.alritro.zbk.common.util.JsonParser;
import com.alritro.zbk.common.util.LogUtils;
import com.alritro.zbk.common.util.MyCommonUtil;
import com.alritro.zbk.common.util.UpyunUtil;
import com.alritro.zbk.common.vendor.ZBCoolApi;
import com.alritro.zbk.user.model.User;
import com.alritro.zbk.user.model.UserScene;
import com.alritro.zbk.user.view.impl.UserUpdateView;
import com.soundcloud.android.crop.Crop;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

import org.melritia.alpaca.activity.AlpacaActivity;
import org.melritia.alpaca.adapter.newadapter.AlpacaViewHolder;
import org.melritia.alpaca.adapter.newadapter.BaseRecyclerViewAdapter;

/**
 * 用户编辑界面
 *
 */
public class UserUpdateActivity extends AlpacaActivity<UserUpdateView, User> implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    /**
     * TAG is passed as the first argument of the Upyun upload in onActivityResult.
     */
    private static final String TAG = UserUpdateActivity.class.getSimpleName();
    private SceneAdapter mAdapter;
    /**
     * These request codes route results in onActivityResult: camera and album results each start a
     * crop, and the crop reports back with PHOTO_ZOOM.
     */
    private static final int CAMERA_REQUEST = 100;
    private static final int ALBUM_REQUEST = 200;
    private static final int PHOTO_ZOOM = 300;

    /**
     * USER_IMAGE_PHOTO is the crop output and the file that gets uploaded; CAMERA_IMAGE_TEMP
     * receives the raw camera shot. Both use fixed names in the cache dir, so each new pick
     * overwrites the previous one.
     */
    private File USER_IMAGE_PHOTO;
    private File CAMERA_IMAGE_TEMP;
    /**
     * Working copy of the user: the dialogs write sex, birthday and city here before submit. It is
     * package-private so DatePickerFragment can read it from the activity.
     */
    User mUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here rather than in field initializers, since getCacheDir needs the Context, which
        // is attached only after the activity is constructed.
        USER_IMAGE_PHOTO = new File(getCacheDir(), "faceImage.jpg");
        CAMERA_IMAGE_TEMP = new File(getCacheDir(), "CameraTempImage.jpg");
    }

    @Override
    protected UserUpdateView buildAlpacaView() {
        return new UserUpdateView();
    }

    @Override
    protected void setUpAlpacaView(UserUpdateView alpacaView) {
        // The user to edit arrives as a Serializable under this extra key.
        mUser = (User) getIntent().getSerializableExtra("com.alritro.zbk.extra_detail");
        if (mUser == null) {
            finish();
        }
        alpacaView.setTitle("编辑资料");

        alpacaView.setRightText("提交");

        // The title bar's right button submits: it reads the current form into an EditUser and
        // sends it.
        alpacaView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditUser user = getEditUser();
                if (user == null) {
                    ToastUtils.show("编辑资料异常100");
                } else {
                    sendUserEdit(user);
                }
            }
        });

        // The view gets this activity as its target; onClick below dispatches the photo, sex,
        // birthday and city rows by view id.
        alpacaView.setTarget(this);
        fillView(mUser);

        mAdapter = new SceneAdapter();
        alpacaView.setSceneAdapter(mAdapter);

    }

    @Override
    protected void loadData() {
        // Scenes come from a fixed path. A failed response or an exception leaves the list as it
        // was.
        ZbcoolApiService.getZbcoolApi().
                getUserSence("/users/scenes/",
                        new BearCallBack<ZbcoolResponseList<UserScene>>() {
                            @Override
                            public void onResponse(boolean successful, ZbcoolResponseList<UserScene> userSceneZbcoolResponseList) {
                                if (successful && userSceneZbcoolResponseList != null) {
                                    fillUserScenes(userSceneZbcoolResponseList.data);
                                }
                            }

                            @Override
                            public void onException(Exception exception) {

                            }
                        });
    }

    private void fillUserScenes(List<UserScene> data) {
        if (data != null) {
            // The count goes to the view before the adapter is filled; null data leaves both
            // untouched.
            alpacaView.change(data.size());
            mAdapter.replaceAll(data);
        }
    }

    private EditUser getEditUser() {
        // Text fields come from the view, but sex, birthday and city come from mUser, where the
        // dialogs stored them. An empty birthday or city is left null instead of being copied as
        // an empty string.
        EditUser editUser = new EditUser();

        editUser.screenname = alpacaView.getScreenName();
        editUser.sex = mUser.sex;
        if (!TextUtils.isEmpty(mUser.birthday)) {
            editUser.birthday = mUser.birthday;
        }
        if (!TextUtils.isEmpty(mUser.city)) {
            editUser.city = mUser.city;
        }

        editUser.desc = alpacaView.getDesc();

        return editUser;
    }

    private void showCityDialog() {
        // The plist root holds one entry whose value is the province list. Each province is a
        // single-entry map from its name to its list of cities, so the code always takes the first
        // entry.
        Map map = XmlParser.parsePlist(getActivity(), R.xml.city);
        Map.Entry entry = ((Map.Entry) map.entrySet().iterator().next());
        final List<Map<String, List<String>>> provinceList = (List) entry.getValue();

        View wheelLayout = getLayoutInflater().inflate(R.layout.wheel_picker_2, (ViewGroup)this.findViewById(R.id.wheel_picker_ll));

        final WheelView provincePickerWv = (WheelView)wheelLayout.findViewById(R.id.wheel_picker_1);
        final WheelView cityPickerWv = (WheelView)wheelLayout.findViewById(R.id.wheel_picker_2);

        // Both wheels get the same background, foreground and shadow gradient.
        provincePickerWv.setWheelBackground(R.drawable.wheel_bg_holo);
        provincePickerWv.setWheelForeground(R.drawable.wheel_val_holo);
        provincePickerWv.setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x00FFFFFF);

        cityPickerWv.setWheelBackground(R.drawable.wheel_bg_holo);
        cityPickerWv.setWheelForeground(R.drawable.wheel_val_holo);
        cityPickerWv.setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x00FFFFFF);


        provincePickerWv.setViewAdapter(new ProvenceWhellAdapter(this, provinceList));

        // The city wheel starts with the first province's cities, matching the province wheel,
        // which starts at index 0.
        cityPickerWv.setViewAdapter(new CityWhellAdapter(this, provinceList.get(0).entrySet().iterator().next().getValue()));

        provincePickerWv.setVisibleItems(5);
        cityPickerWv.setVisibleItems(5);

        // Cities are reloaded only when a province scroll finishes, not on every tick, and the
        // city wheel goes back to its first city, as the new province may have fewer.
        provincePickerWv.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                List<String> cityList = provinceList.get(provincePickerWv.getCurrentItem()).entrySet().iterator().next().getValue();
                cityPickerWv.setViewAdapter(new CityWhellAdapter(getActivity(), cityList));
                cityPickerWv.setCurrentItem(0);
            }
        });

        new AlertDialog.Builder(getActivity())
                .setView(wheelLayout)
                .setTitle("请选择城市")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The province name is the key of the selected province map. The city is
                        // the city wheel's index into that province's list. They are joined with
                        // two spaces, so province P and city C store "P  C" in mUser.city.
                        String province = provinceList.get(provincePickerWv.getCurrentItem()).entrySet().iterator().next().getKey();
                        String city = provinceList.get(provincePickerWv.getCurrentItem()).entrySet().iterator().next().getValue().get(cityPickerWv.getCurrentItem());
                        mUser.city = province + "  " + city;
                        alpacaView.setCity(mUser.city);
                    }
                }).show();
    }

    /**
     * Sends the edited fields with a PUT to the user's edit link. A user with no edit link gets a
     * toast and nothing is sent. On success, mUser (already changed by the dialogs, and given the
     * sent name and signature) is broadcast, and the screen closes.
     */
    private void sendUserEdit(EditUser editUser) {
        // The edit link is resolved from the user's links; here it is used as-is, without a host.
        String href = ZbkLinksService.getUserLink().getUserEdit(mUser.links);
        if (TextUtils.isEmpty(href)) {
            ToastUtils.show("数据异常0");
            return;
        }
       // Both objects are logged before the request; EditUser.toString exists for this line.
       LogUtils.e("user=" + mUser);
       LogUtils.e("editUser=" + editUser);
        ZbcoolApiService.getZbcoolApi()
                .putUserEdit(href, JsonParser.toJson(editUser),
                        new BearCallBack<ZbcoolResponseObj>() {
                            @Override
                            public void onResponse(boolean successful, ZbcoolResponseObj zbcoolResponseObj) {
                                if (successful) {
                                    ToastUtils.show("修改成功");
                                    mUser.screenname = editUser.screenname;
                                    mUser.desc = editUser.desc;
                                    EventBus.getDefault().post(new UserChangeEvent(mUser));
                                    finish();
                                } else {
                                    // A non-empty server message is shown; otherwise a generic
                                    // failure toast. mUser keeps its dialog edits and the screen
                                    // stays open.
                                    ToastUtils.show(zbcoolResponseObj != null && !TextUtils.isEmpty(zbcoolResponseObj.message)? zbcoolResponseObj.message : "修改失败");
                                }
                            }

                            @Override
                            public void onException(Exception exception) {
                                ToastUtils.show("网络异常");
                            }
                        });
    }

    /**
     * Item 0 stores sex code 1 and item 1 stores code 2. The view is then refreshed from that
     * code. Closing the dialog without a choice changes nothing.
     */
    private void showSexDialog() {
        new AlertDialog.Builder(getActivity())
                .setItems(new String[]{"男", "女"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0: {
                                mUser.sex = 1;
                                break;
                            }
                            case 1: {
                                mUser.sex = 2;
                                break;
                            }
                        }
                        alpacaView.setSex(mUser.sex);
                    }
                })
                .show();
    }

    private void showBirthdayDialog() {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        // An existing fragment under DATE_PICKER_TAG is reused, and only a new one gets this
        // activity as listener. setUser runs every time, so the picker opens at the latest
        // birthday.
        DatePickerFragment birthdayFragment = (DatePickerFragment) fragmentManager.findFragmentByTag(DATE_PICKER_TAG);
        if (birthdayFragment == null) {
            birthdayFragment = new DatePickerFragment();

            birthdayFragment.setListener(this);
        }
        birthdayFragment.setUser(mUser);
        birthdayFragment.show(fragmentManager, DATE_PICKER_TAG);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, hence +1. There is no zero padding: picking 5 March 2000
        // stores "2000-3-5", which DatePickerFragment parses back with its y-M-d format.
        mUser.birthday = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
        alpacaView.setBirthday(mUser.birthday);
    }

    @Override
    public void onClick(View v) {
        // Clicks on any other id are ignored.
        switch (v.getId()) {
            case R.id.rl_user_photo: {
                showImageDialog();
                break;
            }
            case R.id.fl_sex: {
                showSexDialog();
                break;
            }
            case R.id.fl_birthday: {
                showBirthdayDialog();
                break;
            }
            case R.id.fl_city: {
                showCityDialog();
                break;
            }
        }
    }

    private void showImageDialog() {
        final Activity activity = getActivity();
        // Inflated without a parent because the AlertDialog hosts it. The window is pinned to the
        // bottom of the screen before showing.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_image_select, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.wi_take_pic_from_camera:
                        // Each option dismisses the dialog first. The camera writes to
                        // CAMERA_IMAGE_TEMP, and the gallery goes through Crop's image picker;
                        // both results return to onActivityResult.
                        dialog.dismiss();
                        MyCommonUtil.takePhotoFromCamera(activity, CAMERA_IMAGE_TEMP, CAMERA_REQUEST);
                        break;
                    case R.id.wi_take_pic_from_gallery:
                        dialog.dismiss();
                        Crop.pickImage(activity, ALBUM_REQUEST);
                        break;
                    case R.id.wi_take_pic_cancel:
                        dialog.dismiss();
                        break;

                }
            }
        };
        view.findViewById(R.id.wi_take_pic_from_camera).setOnClickListener(onClickListener);
        view.findViewById(R.id.wi_take_pic_from_gallery).setOnClickListener(onClickListener);
        view.findViewById(R.id.wi_take_pic_cancel).setOnClickListener(onClickListener);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e("requestCode:" + requestCode + "resultCode:" + resultCode + "IntentData :" + data);
        // A cancelled or failed result of any of the three requests stops here, so no crop starts
        // and nothing is uploaded.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case CAMERA_REQUEST: {
                // The camera shot is cropped square from the temp file into USER_IMAGE_PHOTO, and
                // the crop result returns as PHOTO_ZOOM.
                Uri source = Uri.fromFile(CAMERA_IMAGE_TEMP);
                Uri dest = Uri.fromFile(USER_IMAGE_PHOTO);

                Crop.of(source, dest).asSquare().start(getActivity(), PHOTO_ZOOM);
                break;
            }
            case ALBUM_REQUEST: {
                // The picked image's Uri is read through Crop.getOutput, with the intent's data as
                // the fallback when that gives null.
                Uri source = Crop.getOutput(data);
                if (source == null) {
                    LogUtils.e("uri==null");
                    source = data.getData();
                }
                LogUtils.e(source.toString());
                Uri dest = Uri.fromFile(USER_IMAGE_PHOTO);

                // Album images are also capped at 800 by 800 while cropping, unlike camera shots.
                Crop.of(source, dest).withMaxSize(800, 800).asSquare().start(getActivity(), PHOTO_ZOOM);
                break;
            }
            case PHOTO_ZOOM: {

                // The local cropped file is shown as a preview at once, before the upload and the
                // server update finish.
                alpacaView.setUserPhoto(Uri.fromFile(USER_IMAGE_PHOTO));

                // One file path is uploaded. onItemComplete stores the URL it reports in imgUrl,
                // and onComplete passes that value to sendPhoto, which ignores an empty one. A
                // failed upload only shows a toast, so the preview still shows the new image.
                UpyunUtil.putASyncImage2Upyun(TAG, new UpyunUtil.OnUploadToUpyunCallBack() {
                    String imgUrl;
                    @Override
                    public void onPrepare(String... imagePaths) {
                    }

                    @Override
                    public void onComplete(boolean isSuccess) {

                        if (isSuccess) {
                            sendPhoto(imgUrl);
                        } else {
                            ToastUtils.show("修改头像失败0");
                        }
                    }

                    @Override
                    public void onItemComplete(boolean isItemSuccess, int index, String imageUrl) {
                        imgUrl = imageUrl;
                    }
                }, USER_IMAGE_PHOTO.getAbsolutePath());

                break;
            }
        }
    }

    /**
     * An empty URL does nothing and shows no message. Unlike sendUserEdit, this method puts the
     * host in front of the edit link.
     */
    private void sendPhoto(String imgUrl) {
        if (!TextUtils.isEmpty(imgUrl)) {
            String href = ZbkLinksService.getUserLink().getUserEdit(mUser.links);
            if (TextUtils.isEmpty(href)) {
                ToastUtils.show("异常,请退出此界面重试");
                return;
            }
            // The body is a fresh User with only avatar set, so this request is kept apart from
            // the profile fields sent by sendUserEdit.
            User user = new User();
            user.avatar = imgUrl;
            String content = JsonParser.toJson(user);
            String url = ZBCoolApi.getHost() + href;

            ZbcoolApiService.getZbcoolApi()
                    .putUserEdit(url, content,
                            new BearCallBack<ZbcoolResponseObj>() {
                                @Override
                                public void onResponse(boolean successful, ZbcoolResponseObj zbcoolResponseObj) {
                                    if (successful) {
                                        ToastUtils.show("修改头像成功");

                                    } else {
                                        // A null response or empty message falls back to a
                                        // numbered failure toast; the local preview is not
                                        // reverted.
                                        ToastUtils.show(zbcoolResponseObj == null || TextUtils.isEmpty(zbcoolResponseObj.message) ? "修改头像失败1" : zbcoolResponseObj.message);
                                    }
                                }


                                @Override
                                public void onException(Exception exception) {
                                    ToastUtils.show("修改头像失败2");
                                }
                            });
        }
    }

    /**
     * Each item gets a new SceneViewHolder; the data binding is done by the base adapter calling
     * fillViewHolder.
     */
    private class SceneAdapter extends BaseRecyclerViewAdapter<UserScene> {
        @Override
        protected AlpacaViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new SceneViewHolder(parent);
        }
    }

    private class SceneViewHolder extends AlpacaViewHolder<UserScene> {
        private TextView tv_scene;

        public SceneViewHolder(ViewGroup parent) {
            // Inflated with attachToRoot false, as RecyclerView adds the item view itself.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_user_scene, parent, false));
            tv_scene = (TextView) itemView.findViewById(R.id.tv_scene);
            tv_scene.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The listener is set once per holder, so the scene is read from the tag at
                    // click time; fillViewHolder refreshes the tag whenever the holder is rebound
                    // to another position.
                    final UserScene userScene = (UserScene) v.getTag();
                    // POSTs {"scene_id": id} to host + /users/{id}/scenes. Only on success are
                    // is_like and the view's selection flipped, so the client treats the call as a
                    // toggle. A failure or exception leaves both unchanged.
                    String url = ZBCoolApi.getHost() + "/users/" + mUser.id + "/scenes";
                    ArrayMap<String, Object> map = new ArrayMap<>();
                    map.put("scene_id", userScene.id);
                    ZbcoolApiService.getZbcoolApi().postUserScene(url, JsonParser.toJson(map),
                            new BearCallBack<ZbcoolResponseObj>() {
                                @Override
                                public void onResponse(boolean successful, ZbcoolResponseObj zbcoolResponseObj) {
                                    if (successful) {
                                        userScene.is_like = !userScene.is_like;
                                        v.setSelected(!v.isSelected());
                                    }
                                }

                                @Override
                                public void onException(Exception exception) {

                                }
                            });
                }
            });
        }

        @Override
        public void fillViewHolder(UserScene data, int position) {
            // The tag must hold the bound scene for the click listener; the selected state mirrors
            // is_like.
            tv_scene.setTag(data);
            tv_scene.setText(data.name);
            tv_scene.setSelected(data.is_like);
        }
    }


    //========================================DatePicker===========================================

    public static class DatePickerFragment extends DialogFragment {

        /**
         * Listener and user are set through setters, not arguments, so a recreated fragment starts
         * with both null; onCreateDialog then takes them from the activity.
         */
        private DatePickerDialog.OnDateSetListener mOnDateSetListener;
        private User mUser;

        public void setListener(DatePickerDialog.OnDateSetListener onDateSetListener) {
            mOnDateSetListener = onDateSetListener;
        }

        public void setUser(User user) {
            mUser = user;
        }

        /**
         * The picker opens at the stored birthday. If there is none, or it fails to parse in the
         * y-M-d form that onDateSet stores, it opens at today. Dates after today cannot be picked.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // today is read once and serves as the fallback start date and as the picker's maximum
            // date.
            Calendar c = Calendar.getInstance();
            Date today = c.getTime();
            // A picker restored with a recreated activity (rotation, process death) had no
            // setUser or setListener: it takes that activity's User, and the activity as listener.
            if (mUser == null) {
                UserUpdateActivity activity = (UserUpdateActivity) getActivity();
                setUser(activity.mUser);
                setListener(activity);
            }
            if (mUser.birthday == null) {
                c.setTime(today);
            } else {
                Date date = today;
                // Example: "2000-3-5" parses to 5 March 2000; a string that doesn't parse leaves
                // date at today.
                DateFormat df = new SimpleDateFormat("y-M-d");

                try {
                    date = df.parse(mUser.birthday);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                c.setTime(date);
            }

            int year = c.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, which DatePickerDialog also expects, so unlike
            // onDateSet no +1 is needed here.
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);


            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), mOnDateSetListener, year, month, day);
            datePickerDialog.getDatePicker().setMaxDate(today.getTime());
            return datePickerDialog;
        }

    }

    /**
     * Shared by showBirthdayDialog for both the lookup and show, so reopening finds the existing
     * fragment.
     */
    private static final String DATE_PICKER_TAG = "DatePickerFragment";
    //----------------------------------------DatePicker-------------------------------------------


    private class EditUser {
        /**
         * The profile fields PUT by sendUserEdit; the avatar is not among them and goes through
         * sendPhoto.
         */
        public String screenname;
        public int sex;
        public String birthday;
        public String city;
        public String desc;

        @Override
        public String toString() {
            return "EditUser{" +
                    "screenname='" + screenname + '\'' +
                    ", sex=" + sex +
                    ", birthday='" + birthday + '\'' +
                    ", city='" + city + '\'' +
                    ", desc='" + desc + '\'' +
                    '}';
        }
    }


    //=============================城市选择=============================
    private class ProvenceWhellAdapter extends AbstractWheelTextAdapter {

        /**
         * Each element is a single-entry map from a province name to its cities.
         */
        private List<Map<String, List<String>>> mCityList;

        protected ProvenceWhellAdapter(Context context, List<Map<String, List<String>>> cityList) {
            super(context);
            mCityList = cityList;

        }

        @Override
        public int getItemsCount() {
            return mCityList.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // The province name is the key of the map's only entry.
            return mCityList.get(index).entrySet().iterator().next().getKey();
        }
    }

    private class CityWhellAdapter extends AbstractWheelTextAdapter {

        /**
         * Cities of one province; on each finished province scroll the city wheel gets a new
         * adapter with that province's list.
         */
        private List<String> mCityList;

        protected CityWhellAdapter(Context context, List<String> cityList) {
            super(context);
            mCityList = cityList;

        }

        @Override
        public int getItemsCount() {
            return mCityList.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return mCityList.get(index);
        }

    }
    //==========================城市选择===============================

}
