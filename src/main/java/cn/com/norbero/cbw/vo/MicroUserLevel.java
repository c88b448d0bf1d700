/*
 * Holds six level-related values; PU and PS start at -1, while U, S and the long fields PUT and
 * PST start at 0.
 */
package cn.com.norbero.cbw.vo;

public class MicroUserLevel {
	private int U = 0;

	private int PU = -1;

	/**
	 * Declared long, unlike the int fields, so it can hold values beyond the int range.
	 */
	private long PUT = 0;

	private int S = 0;

	private int PS = -1;

	private long PST = 0;

	public int getU() {
		return U;
	}

	public void setU(int u) {
		U = u;
	}

	public int getPU() {
		return PU;
	}

	public void setPU(int pu) {
		PU = pu;
	}

	public long getPUT() {
		return PUT;
	}

	public void setPUT(long put) {
		PUT = put;
	}

	public int getS() {
		return S;
	}

	public void setS(int s) {
		S = s;
	}

	public int getPS() {
		return PS;
	}

	public void setPS(int ps) {
		PS = ps;
	}

	public long getPST() {
		return PST;
	}

	public void setPST(long pst) {
		PST = pst;
	}

}
