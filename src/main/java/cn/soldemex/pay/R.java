package cn.soldemex.pay;

public final class R {
    private R() {
    }

    public static final class mipmap {
        public static final int af_alipay_logo = 2131623936;
        public static final int af_wxpay_logo = 2131623937;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820571;
        public static final int wechat_not_install = 2131820690;
        public static final int wechat_pay_not_support = 2131820691;

        private string() {
        }
    }
}
