/*
 * Holds one account's monthly bill figures: name, consumption amount, prepaid card and balance as
 * strings, plus an int image value.
 */
package cn.com.norbero.cbw.vo;

/**
 * 描述：月账单
 */
public class MothBillAccount {
    private String account_name;
    /**
     * Amounts are stored as text, so any arithmetic requires the caller to parse them first and
     * handle a null or malformed value.
     */
    private String consumpotion_amount;
    private String prepaid_card;
    /**
     * The only non-string field; it stays 0 when never set.
     */
    private int image;
    private String balance;

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getConsumpotion_amount() {
        return consumpotion_amount;
    }

    public void setConsumpotion_amount(String consumpotion_amount) {
        this.consumpotion_amount = consumpotion_amount;
    }

    public String getPrepaid_card() {
        return prepaid_card;
    }

    public void setPrepaid_card(String prepaid_card) {
        this.prepaid_card = prepaid_card;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
