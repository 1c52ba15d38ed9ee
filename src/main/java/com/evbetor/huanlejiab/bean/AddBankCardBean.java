/*
 * Response of the add-card call, holding only BaseBean's envelope fields with no body of its own.
 */
package com.evbetor.huanlejiab.bean;

public class AddBankCardBean extends BaseBean {
}
