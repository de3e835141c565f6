/*
 * Edits one profile field, chosen by comparing headTitle with the same label strings the profile
 * list uses, and saves it with an "a007" request. The shared A007 command gets the user's
 * telephone, id and sign at start. The save button then sets the one field being edited and posts
 * the command. A nickname is first checked with an "a004" request and saved only when that check
 * succeeds. A head image must first be picked from the album or camera and decoded into bitmap. A
 * successful save returns RESULT_OK and closes the screen, so the caller can reload.
 */
package com.example.mark.inteligentsport.widget.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.example.mark.inteligentsport.R;
import com.example.mark.inteligentsport.base.BaseActivity;
import com.example.mark.inteligentsport.http.HttpClient;
import com.example.mark.inteligentsport.http.HttpClientHandler;
import com.example.mark.inteligentsport.http.bean.A007;
import com.example.mark.inteligentsport.sys.User;
import com.example.mark.inteligentsport.utils.AndroidUtils;
import com.example.mark.inteligentsport.utils.HeadImageUtils;
import com.example.mark.inteligentsport.utils.ImageCompress;
import com.example.mark.inteligentsport.utils.JavaUtils;
import com.example.mark.inteligentsport.utils.PartenMatch;
import com.example.mark.inteligentsport.utils.SnackShow;
import com.example.mark.inteligentsport.utils.SystemDebug;
import com.example.mark.inteligentsport.widget.view.AddAndSubView;
import com.example.mark.inteligentsport.widget.view.CircleImageView;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.io.InputStream;

public class SelfInfoCommitActivity extends BaseActivity {
    @Bind(R.id.me_message_cancel_textview)
    TextView save;
    @Bind(R.id.b1)
    TextView headTitleView;
    @Bind(R.id.l1)
    LinearLayout textInputLayout;
    @Bind(R.id.t1)
    EditText inputEditText;
    @Bind(R.id.rg1)
    RadioGroup genderRadioGroup;
    @Bind(R.id.rbt1)
    RadioButton maleRadioButton;
    @Bind(R.id.rbt2)
    RadioButton femaleRadioButton;
    /**
     * One command object is reused for every request from this screen. Apart from the identity
     * fields set in init, only the field being edited is set on it.
     */
    private A007 cmd = new A007();

    @Bind(R.id.l2)
    LinearLayout headImageLayout;
    @Bind(R.id.icon_head)
    CircleImageView headImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.activity_self_info_commit);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        cmd.setF_telephone(User.f_tel);
        cmd.setF_pid(User.f_pid);
        cmd.setF_sign(User.f_sign);
        initViews();
    }

    private void initViews() {
        save.setVisibility(View.VISIBLE);
        save.setText("保存");

        // Only one input area is shown: the radio group for gender, the image picker for the head
        // image, and the text box for everything else.
        if (getString(R.string.info_gender).equals(headTitle)) {
            genderRadioGroup.setVisibility(View.VISIBLE);
        } else if (getString(R.string.info_head).equals(headTitle)) {
            headImageLayout.setVisibility(View.VISIBLE);
        } else {
            textInputLayout.setVisibility(View.VISIBLE);
        }

        if (getString(R.string.info_head).equals(headTitle)) {
            // no text input for the head image
        } else if (getString(R.string.info_user).equals(headTitle)
                || getString(R.string.info_nick).equals(headTitle)) {
            inputEditText.setHint("请输入" + headTitle + ",最大长度8位");
            // Name and nickname are capped at 8 characters. setFilters replaces any filters
            // already on the box.
            inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        } else if (getString(R.string.info_height).equals(headTitle)) {
            inputEditText.setHint("请输入" + headTitle + ",最大长度3位,单位cm");
            // Height and weight accept digits only, up to 3 of them, for example 175.
            inputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        } else if (getString(R.string.info_weight).equals(headTitle)) {
            inputEditText.setHint("请输入" + headTitle + ",最大长度3位,单位kg");
            inputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        } else if (getString(R.string.info_gender).equals(headTitle)) {
            // no text input for the gender
        } else if (getString(R.string.info_tel).equals(headTitle)) {
            inputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            // The telephone branch sets input limits but no hint, allowing up to 13 digits.
            inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        } else if (getString(R.string.info_carid).equals(headTitle)) {
            inputEditText.setHint("请输入车牌(例如:苏D12345)");
            // Seven characters is the length the plate pattern in toSave accepts: one leading
            // character plus six.
            inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
        }
    }

    /**
     * 保存
     */
    @OnClick(R.id.me_message_cancel_textview)
    public void toSave(View v) {
        // Nickname and head image return early because they post through their own paths. Every
        // other branch falls through to the shared post below.
        if (headTitle.equals(getString(R.string.info_nick))) {
            toCheck();
            return;
        } else if (getString(R.string.info_head).equals(headTitle)) {
            toUpLoad();
            return;
        } else if (getString(R.string.info_height).equals(headTitle)) {
            String height = inputEditText.getText().toString();
            cmd.setF_height(height);
        } else if (getString(R.string.info_weight).equals(headTitle)) {
            String weight = inputEditText.getText().toString();
            cmd.setF_weight(weight);
        } else if (getString(R.string.info_gender).equals(headTitle)) {
            // Male is sent as "1" and female as "0". If neither button is checked, no sex is set
            // and the command is posted without it.
            if (maleRadioButton.isChecked()) {
                cmd.setF_sex("1");
            } else if (femaleRadioButton.isChecked()) {
                cmd.setF_sex("0");
            }
        } else if (getString(R.string.info_tel).equals(headTitle)) {
            // the telephone number is not changed
        } else if (getString(R.string.info_carid).equals(headTitle)) {
            String carid = inputEditText.getText().toString();
            // The text is upper-cased before matching and storing, so "苏d12345" passes as
            // "苏D12345". The pattern requires one character from the bracketed class followed by
            // exactly six uppercase letters or digits. A non-matching plate shows a message and
            // nothing is posted.
            if (!PartenMatch.isMatch(carid.toUpperCase(), "^[\u4e00-\u9fa5|WJ]{1}[A-Z0-9]{6}$")) {
                SnackShow.show(this, "亲,车牌号不对哦");
                return;
            }
            cmd.setF_carnumber(carid.toUpperCase());
        } else if (getString(R.string.info_user).equals(headTitle)) {
            String name = inputEditText.getText().toString();
            cmd.setF_name(name);
        }

        // The telephone branch also reaches this post, without changing any field.
        if (HttpClient.post(this, JavaUtils.objToJsonObj(cmd), null, "a007", saveHandler)) {
            dialog.show();
        }
    }

    private HttpClientHandler saveHandler = new HttpClientHandler(this) {
        public void onEnd() {
            // dialog is the progress dialog shown when a request was posted. It is dismissed when
            // the request ends.
            dialog.dismiss();
        }

        public void Failure(int i, Header[] headers, String s, Throwable throwable) {

        }

        public void Success(int i, Header[] headers, JSONObject jsonObject) {
            // RESULT_OK is what SelfInfoActivity waits for under its info request code before it
            // reloads.
            setResult(Activity.RESULT_OK);
            finish();
        }
    };

    /**
     * Only the nickname text is sent for checking. The actual save happens in nicknameCheckHandler
     * once the server accepts the name.
     */
    public void toCheck() {
        JSONObject body = new JSONObject();
        body.put("f_nickname", inputEditText.getText().toString());
        if (HttpClient.post(this, body, null, "a004", nicknameCheckHandler)) {
            dialog.show();
        }
    }

    private HttpClientHandler nicknameCheckHandler = new HttpClientHandler(this) {
        public void onEnd() {
            dialog.dismiss();
        }

        public void Failure(int i, Header[] headers, String s, Throwable throwable) {

        }

        public void Success(int i, Header[] headers, JSONObject jsonObject) {
            // The text is read again at this point, so what gets saved is the box's content when
            // the check answers.
            cmd.setF_nickname(inputEditText.getText().toString());
            if (HttpClient.post(SelfInfoCommitActivity.this, JavaUtils.objToJsonObj(cmd),
                    null, "a007", saveHandler)) {
                dialog.show();
            }
        }

        // The server's 1001 code is reported as an empty nickname and 1009 as a nickname already
        // in use. In both cases nothing is saved.
        @Override
        public void RC_1001() {
            super.RC_1001();
            SnackShow.show(SelfInfoCommitActivity.this, "参数无效，即昵称为空");
        }

        @Override
        public void RC_1009() {
            super.RC_1009();
            SnackShow.show(SelfInfoCommitActivity.this, "昵称重复");
        }
    };

    /**
     * photo and bitmap hold the picked image between the picker's result and toUpLoad.
     */
    private Uri photo = null;
    private Bitmap bitmap = null;

    @OnClick(R.id.icon_head)
    public void toHead(View v) {
        // Both are reset before each pick, so an earlier image is not uploaded if the new pick is
        // cancelled or fails.
        photo = null;
        bitmap = null;

        AddAndSubView.MyDialog.showPhotoDialog(this, "更改头像",
                new int[]{R.drawable.conversation_options_secretfile,
                        R.drawable.conversation_options_camera},
                new String[]{"相册", "照相"},
                new AddAndSubView.MyDialog.MyDialogItemOnClick() {
                    @Override
                    public void itemSelect(String itemSelect) {
                        // 从相册中获取
                        if (itemSelect.equals("相册")) {
                            HeadImageUtils.getFromLocation(SelfInfoCommitActivity.this);
                        }
                        // 照相
                        if (itemSelect.equals("照相")) {
                            HeadImageUtils.getFromCamara(SelfInfoCommitActivity.this);
                        }
                    }
                });
    }

    private void toUpLoad() {
        // Without a decoded bitmap, the save button does nothing for the head image.
        if (bitmap != null) {
            // The image is sent as a string produced by ImageCompress, inside the same "a007"
            // command.
            String img = ImageCompress.bitmapToString(bitmap);
            cmd.setF_photo(img);

            if (HttpClient.post(this, JavaUtils.objToJsonObj(cmd), null, "a007", saveHandler)) {
                dialog.show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick leaves photo and bitmap null from toHead.
        if (resultCode == Activity.RESULT_OK) {
            // 0: photo taken with the camera, 1: image picked from the album
            if (requestCode == 0) {
                // A camera shot is read from the Uri that HeadImageUtils keeps for it. The result
                // intent is not used for this request code.
                photo = HeadImageUtils.photoCamare;
            } else if (requestCode == 1) {
                photo = data.getData();
            } else {
                photo = null;
            }

            if (photo != null) {
                if (requestCode == 0) {
                    SystemDebug.d("photo:" + photo.toString());
                    // Camera images go through getSmallBitmap with the file's real path and
                    // argument 1. Album images are decoded at full size from a content stream.
                    bitmap = ImageCompress.getSmallBitmap(AndroidUtils.getRealFilePath(this, photo), 1);
                } else if (requestCode == 1) {
                    ContentResolver cr = this.getContentResolver();
                    // try-with-resources closes the stream even if decoding throws. On an
                    // IOException, bitmap stays null and the preview is left unchanged.
                    try (InputStream in = cr.openInputStream(photo)) {
                        bitmap = BitmapFactory.decodeStream(in);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (bitmap != null) {
                headImageView.setImageBitmap(bitmap);
            }
        }
    }
}
