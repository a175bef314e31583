/*
 * Holds a single long order_sn behind a get/set pair.
 */
package com.example.wenshen.bean;

public class Jifdata {
	private long order_sn;
	
	public void setOrder_sn(long order_sn) {
		this.order_sn = order_sn;
	}
	
	public long getOrder_sn() {
		return order_sn;
	}
}
