/*
 * Shows the text passed in the "ruleDesc" intent extra, with a back button that closes the screen
 * through BaseActivity.back.
 */
package com.my.parent_for_android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.my.parent_for_android.R;

/**
 * 电脑守护规则说明，内容为win.php返回的RuleDesc
 */
public class RuleDescriptionActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rule_description);
		((TextView) findViewById(R.id.tvRule)).setText(getIntent().getStringExtra("ruleDesc"));
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back(v);
			}
		});
	}
}
