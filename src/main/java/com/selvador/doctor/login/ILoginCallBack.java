package com.selvador.doctor.login;

/**
 * 登陆的连续操作接口
 */
public interface ILoginCallBack {

	/**
	 * 登陆成功后执行的操作
	 */
	public void onSuccess();
	/**
	 * 登陆失败后执行的操作
	 */
	public void onFail();

}
