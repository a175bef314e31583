package com.callevio.ota;

public final class R {
		private R() {
		}
	}
