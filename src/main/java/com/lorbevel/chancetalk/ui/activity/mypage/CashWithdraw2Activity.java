/*
 * Runs the withdrawal-request screen, where the user turns points into a bank transfer and can
 * save or delete the bank details it uses. onCreate loads the fixed point steps and the bank list
 * from the local database, builds both spinners, and fills the form from the cached MyInfo before
 * a refund_info call refreshes it. The response decides which panel shows: an entry form when any
 * of the five saved fields is empty, or a summary of the saved data otherwise. Submitting posts a
 * refund_request and, on success, opens phone authentication with the returned refund id, while
 * deleting clears the saved details on the server and locally.
 */
package com.lorbevel.chancetalk.ui.activity.mypage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.data.Constant;
import com.lorbevel.chancetalk.data.MyInfo;
import com.lorbevel.chancetalk.model.FmBank;
import com.lorbevel.chancetalk.model.FmUser;
import com.lorbevel.chancetalk.network.HttpRequestHelper;
import com.lorbevel.chancetalk.network.JSONParser;
import com.lorbevel.chancetalk.sqldatabase.BankDao;
import com.lorbevel.chancetalk.ui.activity.BaseActivity;
import com.lorbevel.chancetalk.ui.popup.YesNoDialog;
import com.lorbevel.chancetalk.util.Util;
import com.lorbevel.chancetalk.widget.BaseEditText;
import com.lorbevel.chancetalk.widget.BaseTextView;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CashWithdraw2Activity extends BaseActivity
{
	@BindView(R.id.tv_withdrawable_point) BaseTextView tvWithdrawablePoint;
	@BindView(R.id.tv_requesting_point) BaseTextView tvRequestingPoint;
	@BindView(R.id.sp_req_points) Spinner spReqPoints;
	@BindView(R.id.tv_price) BaseTextView tvRealPrice;
	@BindView(R.id.sp_bank) Spinner spBank;
	@BindView(R.id.et_account_num) BaseEditText etAccountNum;
	@BindView(R.id.et_account_name) BaseEditText etAccountName;
	@BindView(R.id.et_pin) BaseEditText etPin;
	@BindView(R.id.frm_option_man) View frmOptionMan;
	@BindView(R.id.frm_option_woman) View frmOptionWoman;
	@BindView(R.id.et_address) BaseEditText etAddress;
	@BindView(R.id.lly_regist) LinearLayout lly_regist;
	@BindView(R.id.lly_restart) LinearLayout lly_restart;
	@BindView(R.id.tv_saved_data) TextView tv_saved_data;

	/**
	 * Bank rows read from BankDao; only rows whose bank_use is "Y" reach the bank spinner.
	 */
	ArrayList<FmBank> m_banks;
	/**
	 * Requestable point amounts, in ascending order; index i appears at spinner position i + 1
	 * because position 0 is a hint.
	 */
	ArrayList<Integer> m_points;

	/**
	 * Sex picked on this screen; it only drives the two option views, since submitRefund sends the
	 * sex stored in MyInfo.
	 */
	Constant.UserSex sex = Constant.UserSex.man;

	/**
	 * The order matters: initUI reads m_points and m_banks filled by initValues, and updateUI
	 * needs the bank adapter that initUI installs.
	 */
	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cash_withdraw2);

		initValues();
		initUI();
		updateUI();
		requestInfo();
	}

	private void initValues()
	{
		getPoints();
		getBankInfo();
	}

	/**
	 * Builds the point spinner with its live net-amount preview, then the bank spinner from the
	 * banks in use.
	 */
	private void initUI()
	{
		MyInfo info = MyInfo.getInstance(this);
		FmUser user = info.userInfo;

		ArrayList<String> listPoints = new ArrayList<>();
		// Row 0 is a hint that maps to no amount, so every real amount sits one row below its list
		// index.
		listPoints.add(getString(R.string.cash_withdraw2_req_points_hint));
		for(Integer p : m_points)
			listPoints.add(Util.number_format(String.valueOf(p)) + " " + getString(R.string.unit_point));
		ArrayAdapter<String> aaPoint = new ArrayAdapter<>(this, R.layout.row_spn1, listPoints);
		aaPoint.setDropDownViewResource(R.layout.row_spn1_dropdown);
		spReqPoints.setAdapter(aaPoint);
		spReqPoints.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			// Recomputes the preview on each selection, reading refund_ratio from the MyInfo
			// captured above; selecting the hint row leaves the preview blank.
			@Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				tvRealPrice.setText("");
				int reqPoint;
				if(position > 0)
				{
					reqPoint = m_points.get(position - 1);
					// Integer math truncates: 10000 points at a ratio of 50 gives 5000.
					reqPoint = reqPoint * info.refund_ratio / 100;

					// tax is 3% plus a tenth of that, rounded to the nearest 10; the transfer fee is 500
					double tax = 0.03 * reqPoint;
					// Math.round returns a long, so (x + 5) / 10 is integer division and rounds
					// half up to a multiple of 10: for 5000, 150 becomes 165, then 170, then 17,
					// so tax_int is 170.
					int tax_int = (int) (Math.floor((Math.round(tax + 0.1 * tax) + 5) / 10) * 10.0);
					// Net transfer: 5000 - 170 - 500 = 4330; at ratio 100, 10000 gives 10000 - 330
					// - 500 = 9170.
					tax = reqPoint - tax_int - 500;
					// A ratio that truncates the amount to 0 shows a net of 0 rather than a
					// negative sum.
					if(reqPoint == 0)
						tax = 0;

					String desc = String.format(Locale.getDefault(),
							"%s원\n(세금 : %s원, 송금수수료 : 500원을 제외한 실제 송금액)",
							Util.number_format((int) tax),
							Util.number_format(tax_int));
					tvRealPrice.setText(desc);
				}
			}

			@Override public void onNothingSelected(AdapterView<?> parent)
			{

			}
		});

		ArrayList<String> listBanks = new ArrayList<>();
		for(int i = 0; i < m_banks.size(); i++)
		{
			if(m_banks.get(i).bank_use.equals("Y"))
			{
				listBanks.add(m_banks.get(i).bank_name);
				// The spinner lists only the banks in use: the bank's place is its place in listBanks.
				if(m_banks.get(i).bank_name.equals(user.userBank))
					spBank.setSelection(listBanks.size() - 1);
			}
		}
		ArrayAdapter<String> adBanks = new ArrayAdapter<>(this, R.layout.row_spn1, listBanks);
		adBanks.setDropDownViewResource(R.layout.row_spn1_dropdown);
		spBank.setAdapter(adBanks);
	}

	/**
	 * Applies the refund_info response to the screen; it runs only from requestInfo's success
	 * callback.
	 */
	private void setInfo()
	{
		MyInfo info = MyInfo.getInstance(this);
		FmUser user = info.userInfo;

		tvWithdrawablePoint.setText(Util.number_format(String.valueOf(user.userPoint)));
		tvRequestingPoint.setText(Util.number_format(String.valueOf(info.refund_requesting_point)));

		lly_regist.setVisibility(View.GONE);
		lly_restart.setVisibility(View.GONE);
		// Any one empty field sends the user back to the entry form instead of the saved summary.
		if(user.userBank.isEmpty() || user.userBankAccount.isEmpty() || user.userBankName.isEmpty() || user.userCensusNumber.isEmpty() || user.userHomeAddress.isEmpty())
		{
			lly_regist.setVisibility(View.VISIBLE);
		}else
		{
			lly_restart.setVisibility(View.VISIBLE);

			// The summary lists bank, account number, account name and address, one line each.
			String desc = "";
			desc += "- " + getString(R.string.cash_withdraw2_bank) + " : " + user.userBank + "\n";
			desc += "- " + getString(R.string.cash_withdraw2_account_num) + " : " + user.userBankAccount + "\n";
			desc += "- " + getString(R.string.cash_withdraw2_account_name) + " : " + user.userBankName + "\n";
			desc += "- " + getString(R.string.cash_withdraw2_address) + " : " + user.userHomeAddress + "\n";
			tv_saved_data.setText(desc);
		}
		// Matches the saved bank against the in-use names in spinner order and stops at the first
		// match.
		ArrayList<String> listBanks = new ArrayList<>();
		for(int i = 0; i < m_banks.size(); i++)
		{
			if(m_banks.get(i).bank_use.equals("Y"))
			{
				listBanks.add(m_banks.get(i).bank_name);
				if(m_banks.get(i).bank_name.equals(user.userBank))
				{
					spBank.setSelection(listBanks.size() - 1);
					break;
				}
			}
		}

		// These reflect the stored sex but leave the sex field unchanged.
		frmOptionMan.setSelected(user.userSex == Constant.UserSex.man);
		frmOptionWoman.setSelected(user.userSex == Constant.UserSex.woman);
	}

	@OnClick(R.id.iv_btn_back)
	void onBack()
	{
		goBack();
	}

	@OnClick(R.id.frm_option_man)
	void onOptionMan()
	{
		sex = Constant.UserSex.man;
		updateSexUI();
	}

	@OnClick(R.id.frm_option_woman)
	void onOptionWoman()
	{
		sex = Constant.UserSex.woman;
		updateSexUI();
	}

	/**
	 * Chooses the amount, then takes the account details from the entry form or from the saved
	 * profile, depending on which panel shows.
	 */
	@OnClick(R.id.tv_btn_req_withdraw)
	void onBtnReqWithdraw()
	{
		String bank, bankNum, bankUserName, censusNumber, homeAddress;

		int ReqPoint = 0;
		// Position 0 is the hint row, so it counts as no selection and stops the request with a
		// toast.
		if(spReqPoints.getSelectedItemPosition() == 0)
			ReqPoint = 0;
		else
			ReqPoint = m_points.get(spReqPoints.getSelectedItemPosition() - 1);

		if(ReqPoint == 0)
		{
			Util.showToast(this, R.string.select_point);
			return;
		}

		// The visible entry form means no complete saved details, so the typed values are used.
		if(lly_regist.getVisibility() == View.VISIBLE)
		{
			bank = String.valueOf(spBank.getSelectedItem());
			bankNum = etAccountNum.getText().toString();
			bankUserName = etAccountName.getText().toString();
			censusNumber = etPin.getText().toString();
			homeAddress = etAddress.getText().toString();

			// Checks run in form order and stop at the first empty field, so only one toast shows.
			if (bank.isEmpty())
			{
				Util.showToast(this, R.string.select_bank);
				return;
			} else if (bankNum.isEmpty())
			{
				Util.showToast(this, R.string.select_bank_account);
				return;
			} else if (bankUserName.isEmpty())
			{
				Util.showToast(this, R.string.input_bank_user_name);
				return;
			} else if (censusNumber.isEmpty())
			{
				Util.showToast(this, R.string.input_census_number);
				return;
			}else if (homeAddress.isEmpty())
			{
				Util.showToast(this, R.string.input_home_address);
				return;
			}
		}else
		{
			// With the summary panel showing, the five saved values are sent unchanged.
			MyInfo info = MyInfo.getInstance(this);
			bank = info.userInfo.userBank;
			bankNum = info.userInfo.userBankAccount;
			bankUserName = info.userInfo.userBankName;
			censusNumber = info.userInfo.userCensusNumber;
			homeAddress = info.userInfo.userHomeAddress;
		}

		submitRefund(ReqPoint, bank, bankNum, bankUserName, censusNumber, homeAddress);
	}


	/**
	 * Asks for confirmation first; only onConfirm reaches the server, and cancel does nothing.
	 */
	@OnClick(R.id.tv_btn_req_delete)
	void onRefundInfoDelete()
	{
		YesNoDialog dlg = new YesNoDialog(mContext,
				"환급 신청 삭제",
				getString(R.string.delete_refund_info),
				new YesNoDialog.DialogListener()
				{
					@Override public void onConfirm()
					{
						submitDelete();
					}

					@Override public void onCancel()
					{
					}
				});
		dlg.setCenterTextAlign();
		dlg.show();
	}

	/**
	 * Starts CashWithdrawActivity anew and finishes this one instead of returning through the back
	 * stack.
	 */
	private void goBack()
	{
		Intent intent = new Intent(this, CashWithdrawActivity.class);
		startActivity(intent);
		finish();
	}

	private void updateSexUI()
	{
		frmOptionMan.setSelected(sex == Constant.UserSex.man);
		frmOptionWoman.setSelected(sex == Constant.UserSex.woman);
	}

	/**
	 * Nine steps of 1000 from 2000 to 10000, then nine steps of 10000 from 20000 to 100000, giving
	 * 18 amounts.
	 */
	private void getPoints()
	{
		m_points = new ArrayList<>();
		for(int i = 2000; i <= 10000; i += 1000)
			m_points.add(i);
		for(int i = 20000; i <= 100000; i += 10000)
			m_points.add(i);
	}

	/**
	 * The DAO is used for this one read and then released with onDestroy.
	 */
	private void getBankInfo()
	{
		BankDao banks = new BankDao(this);
		m_banks = banks.getBankList();
		banks.onDestroy();
	}

	/**
	 * Fills the screen from cached MyInfo so values show before the refund_info response arrives.
	 */
	private void updateUI()
	{
		MyInfo info = MyInfo.getInstance(this);
		FmUser user = info.userInfo;

		tvWithdrawablePoint.setText(Util.number_format(String.valueOf(user.userPoint)));
		tvRequestingPoint.setText(Util.number_format(String.valueOf(info.refund_requesting_point)));
		// Bank selection is skipped when no bank is saved or the saved name is not in m_banks.
		if(!Util.isNullOrEmpty(user.userBank))
			for(int i = 0; i < m_banks.size(); i++)
			{
				if(m_banks.get(i).bank_name.equals(user.userBank))
				{
					// The spinner lists the banks in use, with no hint row: the bank's place there.
					spBank.setSelection(((ArrayAdapter<String>) spBank.getAdapter()).getPosition(user.userBank));
					break;
				}
			}
		etAccountNum.setText(user.userBankAccount);
		etAccountName.setText(user.userBankName);
		etPin.setText(user.userCensusNumber);
		etAddress.setText(user.userHomeAddress);

		sex = user.userSex;
		updateSexUI();
	}

	/**
	 * Posts a refund request; the callbacks are registered on the shared helper before the request
	 * is sent.
	 */
	private void submitRefund(final int point, final String bank, final String bankAccount, final String bankUserName, final String censusNumber, final String homeAddress)
	{
		final MyInfo info = MyInfo.getInstance(this);
		HttpRequestHelper helper = HttpRequestHelper.getInstance();
		helper.init(this, new HttpRequestHelper.OnParseResponseListener()
		{
			@Override
			public void onSuccessResponse(Constant.ApiName api, JSONObject results)
			{
				int id = JSONParser.getInt(results, Constant.ApiResParamNm.refund_id.value());

				// The submitted details are saved only after the server accepts the request, so a
				// failed request leaves the profile unchanged.
				info.userInfo.userBank = bank;
				info.userInfo.userBankAccount = bankAccount;
				info.userInfo.userBankName = bankUserName;
				info.userInfo.userCensusNumber = censusNumber;
				info.userInfo.userHomeAddress = homeAddress;
				info.setUserBank(CashWithdraw2Activity.this);
				info.refund_requesting_point = point;

				// The refund id from the response travels to phone authentication, and this screen
				// closes.
				Intent intent = new Intent(CashWithdraw2Activity.this, PhoneAuthenticationActivity.class);
				intent.putExtra(Constant.IntentParam.id.value(), id);
				startActivity(intent);
				finish();
			}

			@Override
			public void onFailResponse(Constant.ApiName api, JSONObject results)
			{

			}

			@Override
			public boolean onError(Constant.ApiRes statusCode, JSONObject results)
			{
				return true;
			}
		}, Constant.ApiName.refund_request, true);
		// The sex sent comes from the stored user info, not from the option chosen on this screen.
		helper.requestRefund(point, bank, bankAccount, info.userInfo.userSex.value(), bankUserName, censusNumber, homeAddress);
	}

	/**
	 * Loads points, saved bank details, the pending amount and the ratio, stores them in MyInfo,
	 * then redraws with setInfo.
	 */
	private void requestInfo()
	{
		HttpRequestHelper helper = HttpRequestHelper.getInstance();
		helper.init(this, new HttpRequestHelper.OnParseResponseListener()
		{
			@Override
			public void onSuccessResponse(Constant.ApiName api, JSONObject results) throws JSONException
			{
				MyInfo info = MyInfo.getInstance(CashWithdraw2Activity.this);
				info.setUserPoint(CashWithdraw2Activity.this, results);
				info.userInfo.userBank = JSONParser.getString(results, Constant.ApiResParamNm.user_bank.value());
				info.userInfo.userBankAccount = JSONParser.getString(results, Constant.ApiResParamNm.user_bank_account.value());
				info.userInfo.userBankName = JSONParser.getString(results, Constant.ApiResParamNm.user_bank_name.value());
				info.userInfo.userCensusNumber = JSONParser.getString(results, Constant.ApiResParamNm.user_census_number.value());
				info.userInfo.userHomeAddress = JSONParser.getString(results, Constant.ApiResParamNm.user_home_address.value());
				info.setUserBank(CashWithdraw2Activity.this);
				info.refund_requesting_point = JSONParser.getInt(results, Constant.ApiResParamNm.refund_requesting_point.value());
				// The ratio stored here is the one the point spinner's preview applies at its next
				// selection.
				info.refund_ratio = JSONParser.getInt(results, Constant.ApiResParamNm.refund_ratio.value());

				setInfo();
			}

			@Override
			public void onFailResponse(Constant.ApiName api, JSONObject results)
			{

			}

			@Override
			public boolean onError(Constant.ApiRes statusCode, JSONObject results)
			{
				return true;
			}
		}, Constant.ApiName.refund_info, true);
		helper.refundInfo();
	}

	/**
	 * On success, empties the five saved fields, zeroes the pending amount, and switches back to
	 * the entry form.
	 */
	private void submitDelete()
	{
		HttpRequestHelper helper = HttpRequestHelper.getInstance();
		helper.init(this, new HttpRequestHelper.OnParseResponseListener()
		{
			@Override
			public void onSuccessResponse(Constant.ApiName api, JSONObject results)
			{
				MyInfo info = MyInfo.getInstance(CashWithdraw2Activity.this);
				// Empty strings rather than nulls, so setInfo's isEmpty checks can read them
				// later.
				info.userInfo.userBank = "";
				info.userInfo.userBankAccount = "";
				info.userInfo.userBankName = "";
				info.userInfo.userCensusNumber = "";
				info.userInfo.userHomeAddress = "";
				info.setUserBank(CashWithdraw2Activity.this);
				info.refund_requesting_point = 0;

				tvWithdrawablePoint.setText(Util.number_format(String.valueOf(info.userInfo.userPoint)));
				tvRequestingPoint.setText(Util.number_format(String.valueOf(info.refund_requesting_point)));
				lly_restart.setVisibility(View.GONE);
				lly_regist.setVisibility(View.VISIBLE);
				tv_saved_data.setText("");
			}

			@Override
			public void onFailResponse(Constant.ApiName api, JSONObject results)
			{

			}

			@Override
			public boolean onError(Constant.ApiRes statusCode, JSONObject results)
			{
				return true;
			}
		}, Constant.ApiName.refund_delete, true);
		helper.deleteRefundInfo();
	}

}
