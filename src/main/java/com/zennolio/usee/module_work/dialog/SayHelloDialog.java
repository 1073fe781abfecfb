/*
 * Shows a centred dialog that loads a list of suggested users into a three-column grid and, on one
 * button press, sends each of them a greeting message. onCreate calls init, which inflates the
 * layout, sets up the grid and its spacing, and starts the GET request. Only a successful reply
 * with an OK code fills the adapter and arms the button; until then the button has no click
 * handler. A press stores each message locally through addMessage and then sends it through
 * sendMessage, one user at a time, before closing the dialog.
 */
package com.zennolio.usee.module_work.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixderen.module.lib.dialog.MyBaseDialog;
import com.network.http.RequestParam;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.GsonEntity.OneClickHelloEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.adapter.OneClickHelloListAdapter;
import com.zennolio.usee.module_work.base.ChatApplication;
import com.zennolio.usee.module_work.chat.MessageUtil;
import com.zennolio.usee.module_work.db.ChatDBUtil;
import com.zennolio.usee.module_work.entity.ContactBean;
import com.zennolio.usee.module_work.entity.MessageBean;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.utils.RecyclerViewNoBugGridLayoutManager;
import com.zennolio.usee.module_work.utils.SPUtils;
import com.zennolio.usee.module_work.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class SayHelloDialog extends MyBaseDialog {

    private Context context;
    private String data;
    private View okBtn;
    private View layout_2;
    private TextView tvContent;
    private TextView tv_one_click_hellor;
    private String textContent;

    private RecyclerView rv_anchor;
    private TextView tv_money;
    /**
     * Replaced wholesale by the server's data on success; the button handler reads this field when
     * pressed.
     */
    List<OneClickHelloEntity.DataBean> list = new ArrayList<>();


    public SayHelloDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();

    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        layout_2 = inflater.inflate(R.layout.dialog_say_hello, null);

        this.setContentView(layout_2);

        this.getWindow().setGravity(Gravity.CENTER);


        tv_one_click_hellor = layout_2.findViewById(R.id.tv_one_click_hellor);
        rv_anchor = layout_2.findViewById(R.id.rv_anchor);
        RecyclerViewNoBugGridLayoutManager layoutManager1 = new RecyclerViewNoBugGridLayoutManager(getContext(), 3);
        layoutManager1.setSpanCount(3);
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        rv_anchor.setLayoutManager(layoutManager1);
        rv_anchor.clearOnChildAttachStateChangeListeners();
        rv_anchor.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                // With three spans, positions 0 to 2 fill the first row and get no offset.
                // Position 3 and later, meaning every row below the first, get a 15dp top gap; for
                // example, position 4 sits in row two and is spaced.
                int position = params.getViewAdapterPosition();
                if (position > 2) {
                    outRect.set(0, Utility.dip2px(context, 15), 0, 0);
                }
            }
        });
        getSayHelloList();
    }

    private void getSayHelloList() {
        // The callback acts only on an OK code; any other code leaves the grid without an adapter
        // and the button without a handler.
        HttpSender.enqueueGet(new RequestParam(HttpAPI.getSayHelloList()), new JsonCallback<OneClickHelloEntity>() {
            @Override
            public void onSuccess(OneClickHelloEntity result) {
                if (result.getCode() == Code.OK) {
                    list = result.getData();
                    OneClickHelloListAdapter oneClickHelloListAdapter = new OneClickHelloListAdapter(context, list);
                    oneClickHelloListAdapter.setHasStableIds(true);
                    rv_anchor.setAdapter(oneClickHelloListAdapter);

                    tv_one_click_hellor.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Resets the first-registration flag to 0 before sending, so the flag
                            // changes even when the list is empty.
                            SPUtils.getInstance().put(AppStatus.IS_FIRST_REGISTER, 0);
                            /**
                             * 发消息
                             */
                            if (list != null && list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    // Looks up or creates the contact by user id and refreshes its
                                    // nickname, avatar and anchor flag from the list entry before
                                    // the message is built. The text then goes from the own user's
                                    // id to that contact.
                                    ContactBean contactBean = ChatDBUtil.getorNewContactById(String.valueOf(list.get(i).getUserId()));
                                    contactBean.setNickName(list.get(i).getNickName());
                                    contactBean.setHeadImg(list.get(i).getSmallImage());
                                    contactBean.setIsAnchor(true);

                                    MessageBean messageBean = MessageUtil.createMessageBeanForText(list.get(i).getWord(), contactBean.getUserId(), AppStatus.ownUserInfo.getUserId() + "");

                                    // Each message is saved to the database and to its contact
                                    // record before it is handed to ChatApplication for sending.
                                    addMessage(messageBean);
                                    sendMessage(messageBean);
                                }
                            }


                            dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * Adds the message to ChatApplication's chat message store and then asks the application
     * instance to send it.
     */
    private void sendMessage(MessageBean messageBean) {
        ChatApplication.getInstance();
        ChatApplication.addChatMessage(messageBean);
        ChatApplication.getInstance().sendMessage(messageBean);
    }


    /**
     * Persists the message through the DAO and updates the recipient contact, looked up again by
     * the message's toId, with this message.
     */
    private void addMessage(MessageBean messageBean) {
        ChatApplication.getDaoSession().getMessageBeanDao().save(messageBean);
        ChatDBUtil.saveContactInfo(ChatDBUtil.getorNewContactById("" + messageBean.getToId()), messageBean, false);
    }
}
