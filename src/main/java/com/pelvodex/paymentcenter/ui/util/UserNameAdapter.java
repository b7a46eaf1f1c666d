/*
 * Feeds the saved accounts into the login screen's drop-down list as plain text rows. Each row
 * carries its LoginUser as a tag and uses this adapter as its click listener, so a tap hands that
 * account to loginHandler.
 */
package com.pelvodex.paymentcenter.ui.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvodex.paymentcenter.entity.LoginUser;
import com.pelvodex.paymentcenter.ui.usercenter.PaymentCenterLogin;

import java.util.List;

/**
 * 已保存帐号的下拉列表，点选一行发送111
 */
public class UserNameAdapter extends BaseAdapter implements View.OnClickListener {
    private final PaymentCenterLogin loginActivity;
    private final List<LoginUser> users;

    public UserNameAdapter(PaymentCenterLogin loginActivity, List<LoginUser> users) {
        this.loginActivity = loginActivity;
        this.users = users;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so they shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reusing convertView as a TextView works because every row this adapter makes is one;
        // padding, text, tag and listener are set each time, so a recycled row never keeps the
        // previous account.
        TextView row = convertView == null ? new TextView(loginActivity) : (TextView) convertView;
        row.setPadding(24, 24, 24, 24);
        row.setText(users.get(position).getUsername());
        row.setTag(users.get(position));
        row.setOnClickListener(this);
        return row;
    }

    @Override
    public void onClick(View v) {
        // The tag set in getView becomes the message's obj.
        loginActivity.loginHandler.obtainMessage(111, v.getTag()).sendToTarget();
    }
}
