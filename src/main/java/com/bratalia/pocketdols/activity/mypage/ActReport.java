/*
 * Activity that collects a report (the signed-in user's id, a report type, up to 400 characters of
 * text and media attachments) and sends it with FeedbackSender. onCreate reads intent extras to
 * fix the type or open the type choice, wires the text watcher and click handlers, and builds the
 * attachment list. reportType, the input text and mListAdapter are the shared state the later
 * steps read. Type changes, text edits, list actions and picks all funnel into refreshState, which
 * toggles the attachment strip and the submit button's selected look. submitReport reads that same
 * state, and its onBody callback finishes the activity with RESULT_OK.
 */
package com.bratalia.pocketdols.activity.mypage;

import app.support.Attachment;
import app.support.FeedbackSender;
import app.support.MediaLoader;
import app.support.ToolbarView;

import ui.buttons.ButtonSelectorFragment;

import app.dialog.ConfirmDialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.activity.ActMedia3VideoPlayer;
import com.bratalia.pocketdols.login.LoginPresenter;

import common.lib.base.RVLinearManager;

import app.binding.DetailFormBinding2;

import app.ui.recycler.DividerDecoration;
import app.ui.recycler.ItemActionListener;
import app.ui.recycler.ViewUtils;

import java.io.File;

import app.bottomsheet.DialogCallback;

import app.gallery.media.MediaType2;

import app.feed.sheet.AttachmentAdapter;

import kotlin.Unit;

import app.layout.DialogHelper;
import app.layout.JsonUtils;

import network.ApiCallback;

import app.ui.recycler.BaseActivity;

/**
 * 신고 작성/제출 화면
 * - 신고 유형 선택 (유형 1 선택 시 구매 안내 패널 추가 표시)
 * - 입력 글자수 카운터 실시간 업데이트
 * - 첨부 미디어 선택 및 미리보기 (10초 초과 동영상은 편집 화면 연동)
 * - FeedbackSender를 통한 신고 서버 전송
 */
public final class ActReport extends BaseActivity {

    // ── 데이터 바인딩 ────────────────────────────────────────────────
    public DetailFormBinding2 binding;

    // ── 타이틀 바 ────────────────────────────────────────────────────
    private ToolbarView titleBar;

    // ── 입력 제한 ────────────────────────────────────────────────────
    /** 신고 내용 최대 글자수 */
    private int maxLength = 400;
    /** 기본 최대 글자수 상수 */
    private final int defaultMaxLength = 400;

    // ── 신고 대상 정보 ───────────────────────────────────────────────
    /** 콘텐츠 타입 (신고 대상 식별자) */
    private String contentType;
    /** 콘텐츠 번호 (신고 대상 식별자) */
    private int contentNo;
    /** 선택된 신고 유형 ID */
    private int reportType;

    // ── 첨부 미디어 관련 ─────────────────────────────────────────────
    public AttachmentAdapter mListAdapter;
    /**
     * Bound to this activity at construction, before onCreate runs; pickMedia reuses this one
     * instance for every pick.
     */
    private final MediaLoader mediaPicker = new MediaLoader(this);

    public boolean isInsetEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ── ViewBinding 초기화 ───────────────────────────────────────
        binding = DetailFormBinding2.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        viewInset(binding.getRoot());

        // 로그인한 사용자 아이디 표시
        Context context = binding.getRoot().getContext();
        // Shows the session value stored under "mb_id", or an empty string when none is stored.
        binding.label1.setText(LoginPresenter.userSession.getUserString(BaseActivity.Companion.fromContext(context), "mb_id", ""));

        // 초기화할 변수 선언
        String title = null;
        String hint = null;
        String attachPath = null;
        Integer typePreset = null;

        // ── Intent Extra 파싱 ────────────────────────────────────────
        if (getIntent() != null) {
            title = getIntent().getStringExtra("EXTRA_TITLE");
            // getIntExtra falls back to 0, so an intent without EXTRA_FIX_TYPE behaves exactly
            // like an explicit 0 and opens the type selector below; typePreset stays null only
            // when there is no intent at all.
            typePreset = getIntent().getIntExtra("EXTRA_FIX_TYPE", 0);
            hint = getIntent().getStringExtra("EXTRA_HINT_MESSAGE");
            attachPath = getIntent().getStringExtra("EXTRA_ATTACH_PATH");
            contentType = getIntent().getStringExtra("EXTRA_CONTENT_TYPE");
            // A missing content number reads as 0, which submitReport later sends as null.
            contentNo = getIntent().getIntExtra("EXTRA_CONTENT_NO", 0);
        }

        // ── 타이틀 바 설정 ───────────────────────────────────────────
        titleBar = title != null ? ToolbarView.FACTORY.create(this).setTitle(title) : ToolbarView.FACTORY.create(this).setTitleRes(R.string.string_a00996);

        // ── 신고 유형 초기화 ─────────────────────────────────────────
        if (typePreset == null || typePreset != 0) {
            // Any non-zero preset becomes the type directly and the label's compound drawables are
            // cleared; a null preset also lands here and falls back to 2. Example: EXTRA_FIX_TYPE
            // 3 gives reportType 3 with a plain label.
            reportType = typePreset != null ? typePreset : 2;
            binding.label6.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            // Preset 0 means the user must choose: start on type 2 and keep the label drawables.
            reportType = 2;
        }

        // 전달된 유형이 0, 4, 5이면 유형 선택 다이얼로그 표시
        if ((typePreset != null && typePreset == 0) || (typePreset != null && typePreset == 4) || (typePreset != null && typePreset == 5)) {
            // For 0 the dialog opens with types 1 to 3 and 2 preselected; for 4 or 5 it offers
            // only 4 and 5, because showTypeSelector branches on the reportType just set. Only
            // these presets make the label clickable to reopen the dialog.
            showTypeSelector();
            binding.label6.setOnClickListener(this::onTypeSelectClick);
        }

        // 유형이 2가 아니고 첨부 경로가 있으면 카메라 아이콘 숨김
        if (reportType != 2 && attachPath != null) {
            // Uses the type derived above, so a preset attachment combined with preset 1, 3, 4 or
            // 5 hides the picker icon; with type 2 the icon stays.
            ViewUtils.hideView(binding.icon);
        }

        binding.label6.setText(getTypeLabel());

        // ── 입력 필드 설정 ───────────────────────────────────────────
        if (hint != null) {
            binding.input.setHint(hint);
        }
        // The watcher calls refreshState, which reads mListAdapter; that field is assigned by
        // setupAttachList further down in onCreate, before the user can type.
        binding.input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            // The counter divides by the fixed 400 from getDefaultMaxLength, not by maxLength;
            // typing "abc" shows 3/400.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // 글자수 카운터 실시간 업데이트
                binding.label9.setText(charSequence.length() + "/" + getDefaultMaxLength());
                refreshState();
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });

        binding.icon.setOnClickListener(this::onAttachClick);
        binding.label8.setOnClickListener(this::onSubmitClick);

        setupAttachList(attachPath);
        // Installs the 400-character filter and writes the initial counter, e.g. 0/400 for an
        // empty field.
        applyMaxLength(defaultMaxLength);
    }

    /** 최대 글자수 설정 및 UI 반영 */
    private void applyMaxLength(int length) {
        maxLength = length;
        // setFilters replaces the whole filter array, so any earlier filter on the input is
        // dropped; text beyond maxLength is cut off whether typed or pasted.
        binding.input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        // 카운터 표시: "현재글자수/최대글자수"
        binding.label9.setText(binding.input.length() + "/" + maxLength);
    }

    /** 첨부 미디어 목록 RecyclerView 초기화 */
    private void setupAttachList(String attachPath) {
        // A horizontal strip with fixed size, so item changes do not trigger a full relayout of
        // the RecyclerView.
        binding.list.setLayoutManager(new RVLinearManager(this, RecyclerView.HORIZONTAL, false));
        binding.list.setHasFixedSize(true);
        // 항목 간 4dp 간격 적용
        binding.list.addItemDecoration(new DividerDecoration(ViewUtils.dpToPx(4), RecyclerView.HORIZONTAL));

        mListAdapter = new AttachmentAdapter(this, binding.list);

        // 항목 동작 시 화면 상태 갱신
        mListAdapter.setListener(new ItemActionListener() {
            @Override
            public void onItemAction(final View v, final int position, final Object item) {
                // Any action reported by the adapter re-runs refreshState, so the strip's
                // visibility follows the current item count.
                refreshState();
            }
        });

        binding.list.setAdapter(mListAdapter);

        if (attachPath != null) {
            // The preset path is always wrapped as an image, whatever the file holds.
            Attachment attach = new Attachment(Uri.fromFile(new File(attachPath)), "image");
            // The compression limit is 2000 for users passing isLevel5 and 1000 otherwise.
            attach.compressImage(this, LoginPresenter.userSession.isLevel5(this) ? 2000 : 1000, null);
            mListAdapter.insertItem(-1, attach);

            // 카메라 아이콘이 보이면 미디어 목록 영역 표시
            if (ViewUtils.isVisible(binding.icon)) {
                // When the icon was hidden in onCreate, the preset attachment stays in the adapter
                // and is still sent by submitReport, but the strip is not faded in.
                ViewUtils.showWithFade(binding.list);
            }
        }
    }

    /**
     * 신고 유형 선택 다이얼로그 표시
     * - 현재 유형이 4, 5가 아니면 유형 1~3 옵션 제공
     * - 현재 유형이 4, 5이면 유형 4~5 옵션만 제공
     */
    private void showTypeSelector() {
        // 신고 유형 버튼 JSON 동적 생성
        StringBuilder sb = new StringBuilder("[");
        // Branches on the current reportType: 4 or 5 yields a two-option list, and anything else
        // yields the three options 1 to 3.
        if (reportType == 4 || reportType == 5) {
            sb.append("{'id':4, 'name':'" + getString(R.string.string_a00970) + "'}");
            sb.append(",{'id':5, 'name':'" + getString(R.string.string_a01107) + "'}");
        } else {
            sb.append("{'id':1, 'name':'" + getString(R.string.string_a01106) + "'}");
            sb.append(",{'id':2, 'name':'" + getString(R.string.string_a01105) + "'}");
            sb.append(",{'id':3, 'name':'" + getString(R.string.string_s01228) + "'}");
        }
        sb.append("]");
        // Gson.fromJson parses leniently, which is what lets the single-quoted keys and values
        // through.
        final JsonArray buttons = new Gson().fromJson(sb.toString(), JsonArray.class);

        ButtonSelectorFragment dialog = new ButtonSelectorFragment();
        ConfirmDialog selector = dialog.setSelectList(buttons)
                .setSelectedButtonId(reportType)
                .setTitle(getString(R.string.string_s00990))
                .setConfirmText(getString(R.string.string_s00967));
        selector.setCallback(new DialogCallback() {
            @Override
            public void onSelected(int type) {
                // The chosen id becomes the report type; getTypeLabel maps the same ids, so the
                // label matches the dialog option text.
                reportType = type;
                binding.label6.setText(getTypeLabel());
                // 1번 유형 선택 시 구매 안내 패널 표시, 그 외엔 숨김
                if (reportType == 1) {
                    showPurchaseGuide();
                } else {
                    // Types other than 1 hide the purchase panel again, e.g. when switching from 1
                    // to 2.
                    ViewUtils.hideView(binding.section);
                }
                refreshState();
            }
        });
        selector.show(getSupportFragmentManager(), "report_select_type");
    }

    /**
     * 화면 상태 갱신
     * - 카메라 아이콘이 보이고 첨부가 있으면 미디어 목록 표시, 아니면 숨김
     * - 입력 텍스트가 있을 때만 등록 버튼 선택 상태로 변경
     */
    private void refreshState() {

        // The strip needs both a visible picker icon and at least one item; a hidden icon keeps it
        // hidden even with a preset attachment.
        if (ViewUtils.isVisible(binding.icon) && mListAdapter.getItemCount() > 0) {
            ViewUtils.showWithFade(binding.list, true);
        } else {
            ViewUtils.hideView(binding.list, true);
        }

        // Selected only for non-empty text; this is purely visual, since submitReport runs its own
        // empty check.
        binding.label8.setSelected(!TextUtils.isEmpty(String.valueOf(binding.input.getText())));
    }

    /**
     * 신고 유형에 따른 텍스트 라벨 반환
     * @return 현재 선택된 reportType에 대한 로컬라이즈 문자열
     */
    public String getTypeLabel() {
        // Type 2 and any value outside 1 to 5 share the default label; e.g. 0 or 7 reads the same
        // as 2.
        switch (reportType) {
            case 1:
                return getString(R.string.string_a01106);
            case 3:
                return getString(R.string.string_s01228);
            case 4:
                return getString(R.string.string_a00970);
            case 5:
                return getString(R.string.string_a01107);
            default:
                return getString(R.string.string_a01105);
        }
    }

    /** 구매 안내 패널 표시 */
    private void showPurchaseGuide() {
        ViewUtils.showWithFade(binding.section);
        // setPaintFlags replaces the existing flags with just the underline flag.
        binding.label4.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Re-registered on every show; the tap opens the payment site in an external viewer via
        // ACTION_VIEW.
        binding.label4.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://pay.google.com"));
            startActivity(intent);
        });
    }

    /**
     * 미디어 파일 선택
     * 10초를 넘는 동영상은 편집 플레이어에서 편집 후 첨부 처리
     * @param type 선택할 미디어 타입 (PHOTO 또는 ALL)
     */
    private void pickMedia(MediaType2 type) {
        mediaPicker
                .setType(type)
                .pick(list -> {
                    // Only the first picked item is used; an empty result changes nothing.
                    if (!list.isEmpty()) {
                        Uri uri = list.get(0).getRealPath();
                        Attachment attach = Attachment.Companion.fromUri(this, null, uri, false);
                        // fromUri can yield null, in which case nothing is added but refreshState
                        // still runs.
                        if (attach != null) {
                            // 비디오 첨부: 길이 체크 후 10초 초과 시 편집 화면 진입
                            if (attach.isType("video") && attach.getUri() != null) {
                                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                try {
                                    // If the source cannot be opened, the retriever is released
                                    // and the pick is dropped without adding anything or
                                    // refreshing.
                                    retriever.setDataSource(this, attach.getUri());
                                } catch (Exception e) {
                                    releaseRetriever(retriever);
                                    return Unit.INSTANCE;
                                }
                                Long duration;
                                String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                releaseRetriever(retriever);
                                try {
                                    // A null or non-numeric duration makes Long.valueOf throw, so
                                    // the clip counts as 0 ms and is added directly.
                                    duration = Long.valueOf(time);
                                } catch (Exception e) {
                                    duration = 0L;
                                }

                                // The limit is 10,000 ms: a 12,000 ms clip goes to the editor,
                                // while a clip of exactly 10,000 ms is added as is.
                                if (duration > (1000 * 10)) {
                                    // 10초 초과 영상은 편집 후 사용
                                    Intent intent = new Intent(this, ActMedia3VideoPlayer.class);
                                    intent.putExtra("EXTRA_URL", String.valueOf(attach.getUri()));
                                    intent.putExtra("EXTRA_IS_VIDEO_EDIT", true);
                                    // The item is added only if the editor returns data: its URI
                                    // is replaced by the edited one, it is marked encoded, and its
                                    // thumbnail is reloaded. A null result leaves the list
                                    // untouched.
                                    runActResult(intent, "video", null, (resCode, resCode1, resData) -> {
                                        if (resData != null) {
                                            attach.setUri(resData.getData());
                                            attach.setEncoded(true);
                                            Attachment.Companion.loadThumbnail(this, null, attach);
                                            mListAdapter.insertItem(-1, attach);
                                            refreshState();
                                        }
                                        return Unit.INSTANCE;
                                    });
                                } else {
                                    mListAdapter.insertItem(-1, attach);
                                }
                            } else {
                                mListAdapter.insertItem(-1, attach);
                            }
                        }
                        // For long videos this runs before the editor returns, so the new item
                        // appears only after the result callback's own refreshState.
                        refreshState();
                    }
                    return Unit.INSTANCE;
                });
    }

    /**
     * 신고 폼 제출 및 API 응답 처리
     * - FeedbackSender를 통해 신고 내용, 첨부 파일, 신고 유형, 콘텐츠 정보 전송
     * - 성공 시 완료 메시지 표시 후 Activity 종료
     */
    public void submitReport() {
        String comment = String.valueOf(binding.input.getText());
        // Empty text shows a toast and returns before the button is disabled, so the user can
        // retry.
        if (TextUtils.isEmpty(comment)) {
            DialogHelper.instance.showToastResource(CApp.Companion.getContext(), R.string.string_a00351);
            return;
        }
        // Disabled to block duplicate submissions while the request is pending; in the shown
        // callbacks only onSuccess re-enables it.
        binding.label8.setEnabled(false);
        showLoading();

        FeedbackSender fs = new FeedbackSender();
        fs.setActivity(this);
        fs.setMessage(comment);
        // Only the last item in the list is sent, and the cast expects the adapter to hold
        // Attachment objects.
        fs.setAttachment((Attachment) mListAdapter.getLastItem());
        fs.setContentType(contentType);
        fs.setCategory(reportType);
        // A content number of 0 or less (0 when the extra was missing) is sent as null.
        fs.setContentNo(contentNo > 0 ? Integer.valueOf(contentNo) : null);
        fs.submit(new ApiCallback(this) {
            @Override
            protected void onSuccess(JsonObject obj) {
                // Re-enables submit and shows the server's "msg" field, or an empty string if it
                // is absent, in a popup tagged network_popup.
                binding.label8.setEnabled(true);
                showMessageTagged(JsonUtils.instance.getString(obj, "msg", ""), "network_popup");
            }

            @Override
            protected void onBody(JsonObject obj) {
                // 제출 성공: 완료 메시지 표시 후 Activity 종료
                DialogHelper.instance.showToastResource(CApp.Companion.getContext(), R.string.string_s01484);
                // The caller receives RESULT_OK, then this screen closes.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    // ── 접근자 ───────────────────────────────────────────────────────
    public final DetailFormBinding2 getBinding() {
        return binding;
    }

    public final void setBinding(DetailFormBinding2 binding) {
        this.binding = binding;
    }

    public final int getDefaultMaxLength() {
        // The fixed 400 used by the live counter, independent of any later applyMaxLength call.
        return defaultMaxLength;
    }

    public final AttachmentAdapter getMListAdapter() {
        return mListAdapter;
    }

    public final void setMListAdapter(AttachmentAdapter adapter) {
        mListAdapter = adapter;
    }

    public final int getReportType() {
        return reportType;
    }

    public final void setReportType(int type) {
        reportType = type;
    }

    // ── Lambda 리스너 핸들러 ─────────────────────────────────────────
    private void onTypeSelectClick(View v) { showTypeSelector(); }
    private void onAttachClick(View v) {
        // The picker icon is disabled for 1000 via the helper, so rapid taps do not open several
        // pickers.
        ViewUtils.disableTemporarily(binding.icon, 1000);
        // Users passing isNotLevel2 may pick any media, including video; all others get photos
        // only.
        pickMedia(LoginPresenter.userSession.isNotLevel2(CApp.Companion.getContext()) ? MediaType2.ALL : MediaType2.PHOTO);
    }
    private void onSubmitClick(View v) { submitReport(); }

    private static void releaseRetriever(MediaMetadataRetriever retriever) {
        // release can throw; the error is swallowed so the pick callback carries on after
        // releasing.
        try {
            retriever.release();
        } catch (Exception ignored) {
        }
    }
}
