package com.bratalia.pocketdols.activity.mypage;

import android.os.Bundle;

import app.api.ApiConfig;
import app.api.RetrofitClient;
import app.binding.SummaryListBinding;
import app.layout.JsonUtils;
import app.support.ToolbarView;
import app.ui.recycler.ViewUtils;

import com.google.gson.JsonObject;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.login.LoginPresenter;

import network.ApiCallback;

import java.util.ArrayList;

import app.ui.recycler.BaseActivity;

/**
 * 신고 상세 화면
 * - Intent Extra "EXTRA_SEQ"로 신고 번호를 받아 상세 내용 표시
 * - API를 통해 신고 내용/유형/관리자 답변을 로드하여 UI에 반영
 * - 답변(관리자 응답)이 없으면 답변 섹션을 숨김
 */
public final class ActReportDetail extends BaseActivity {

    // ── 데이터 바인딩 ────────────────────────────────────────────────
    public SummaryListBinding binding;

    // ── 타이틀 바 ────────────────────────────────────────────────────
    private ToolbarView titleBar;

    // ── 신고 데이터 ──────────────────────────────────────────────────
    /** 조회할 신고 번호 (Intent Extra로 전달) */
    private Integer reportSeq;

    public final SummaryListBinding getBinding() {
        return binding;
    }

    public final void setBinding(SummaryListBinding binding) {
        this.binding = binding;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ── ViewBinding 초기화 ───────────────────────────────────────
        binding = SummaryListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        viewInset(binding.getRoot());

        // 타이틀 바 설정 (신고 상세 제목)
        titleBar = ToolbarView.FACTORY.create(this).setTitleRes(R.string.string_s00734);

        // ── Intent Extra 파싱 ────────────────────────────────────────
        if (getIntent() != null) {
            // 신고 번호 수신 (기본값 -1 = 미지정)
            reportSeq = getIntent().getIntExtra("EXTRA_SEQ", -1);
        }

        // 신고 번호가 없거나 유효하지 않으면 Activity 종료
        if (reportSeq == null || reportSeq < 0) {
            // getIntExtra returns -1 when the extra is missing, so reportSeq is null only without
            // an intent. A value of 0 passes this check.
            finish();
            return;
        }

        // 신고 상세 데이터 API 호출
        loadReportDetail();
    }

    /**
     * 신고 상세 정보를 API를 통해 로드하고 UI에 표시
     * - 로그인하지 않은 경우 조회 거부
     * - 신고 내용, 카테고리, 답변 여부에 따라 UI 구성
     * - 관리자 답변이 없는 경우 답변 타이틀/내용 섹션을 숨김
     */
    public final void loadReportDetail() {
        // When nobody is logged in, nothing is requested and the screen stays open with its views
        // unfilled.
        if (!LoginPresenter.userSession.isLoggedIn(this))
            return;

        ((ApiConfig.NoticeService) RetrofitClient.INSTANCE.createApi(ApiConfig.NoticeService.class))
                .getQnaList(LanguageBroadcastReceiver.Companion.getLanguage()
                        , reportSeq, null, null, null)
                .enqueue(new ApiCallback(this) {

                    @Override
                    protected void onSuccess(JsonObject obj) {
                        showMessageTagged(
                                JsonUtils.instance.getString(obj, "msg", ""),
                                "network_popup");
                    }

                    @Override
                    protected void onBody(JsonObject obj) {
                        // Only the first entry of "list" is shown. An empty list closes the
                        // screen.
                        JsonUtils mu = JsonUtils.instance;

                        // 신고 데이터가 있으면 UI에 표시, 없으면 Activity 종료
                        ArrayList<JsonObject> list = mu.getStringList(obj, "list");
                        // The reporter ID comes from the current session, not from the response.
                        if (list.size() > 0) {
                            // 신고자 아이디 표시
                            binding.label3.setText(LoginPresenter.userSession.getUserString(ActReportDetail.this, "mb_id", ""));
                            // 신고 카테고리 표시
                            binding.label7.setText(mu.getString(list.get(0), "category", ""));
                            // 신고 내용 표시
                            binding.label5.setText(mu.getString(list.get(0), "content", ""));

                            // 관리자 답변이 있으면 답변 섹션 표시, 없으면 숨김
                            if (mu.getYesNoBoolean(list.get(0), "reply_yn", false)) {
                                // When a reply exists, the answer title keeps its layout
                                // visibility and only the content text is set.
                                binding.label1.setText(mu.getString(list.get(0), "contents_reply", ""));
                            } else {
                                // 답변 없음: 답변 타이틀/내용 뷰 숨김
                                ViewUtils.hideView(binding.label2);
                                ViewUtils.hideView(binding.label1);
                            }
                        } else {
                            // 신고 데이터 없음
                            finish();
                        }
                    }
                });
    }
}
