// Stand-in for the shop's API server: one user account and the records the server holds for it.
package shopserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * A user of the shop: login data, wallet, id card, cards, addresses and the shop's dated order and
 * visit records the figures are computed from. Public fields, so in-process tests can read and set them.
 */
public class Account {
    /** The share channels visits come through. */
    static final String[] CHANNELS = {"微信好友", "微信朋友圈", "QQ好友", "QQ空间", "短信"};

    public final String userId;
    public String mobile, password, payPassword, openId, nikeName, nikeImg, pushToken;
    public boolean shopkeeper;
    public double balance;
    /** Id card data; verifyFlag "0" none, "1" passed, "2" pending, "3" failed (failureCause). */
    public String realName, idCard, cardFront, cardBack, verifyFlag = "0", failureCause;
    public String province, city, region, birth, sex;
    public final List<Card> cards = new ArrayList<Card>();
    public final List<Address> addresses = new ArrayList<Address>();
    public final List<Withdrawal> withdrawals = new ArrayList<Withdrawal>();
    public final List<Order> orders = new ArrayList<Order>();
    public final List<Visit> visits = new ArrayList<Visit>();

    public Account(String userId, String mobile, boolean shopkeeper) {
        this.userId = userId;
        this.mobile = mobile;
        this.shopkeeper = shopkeeper;
        this.nikeName = "店主" + mobile.substring(Math.max(0, mobile.length() - 4));
    }

    /** A new shop's first records, dated back from today, so the figures and lists show something. */
    void seed() {
        LocalDate today = LocalDate.now();
        for (int i = 0; i < 24; i++) {
            Order o = new Order();
            o.date = today.minusDays(i * 3);
            o.no = "ZM" + o.date.toString().replace("-", "") + String.format("%04d", i + 1);
            o.price = 100 + i * 15;
            o.commission = o.price / 10;
            o.finished = i % 4 != 0;
            orders.add(o);
        }
        for (int i = 0; i < 45; i++) {
            Visit v = new Visit();
            v.date = today.minusDays(i * 2);
            v.channel = CHANNELS[i % CHANNELS.length];
            v.share = i % 3 == 0;
            visits.add(v);
        }
    }

    Card card(int id) {
        for (Card c : cards) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    Address address(int id) {
        for (Address a : addresses) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    public static class Card {
        public int id;
        public String ownerName, cardNum, bankName, errType, errMsg, errTip;
    }

    public static class Address {
        public int id;
        public String province, city, district, detail, username, mobile;
        public int isDefault;
    }

    public static class Withdrawal {
        public double amount;
        public int bankCardId;
        public LocalDate date;
    }

    /** A sale of the shop: unfinished ones wait for delivery. */
    public static class Order {
        public LocalDate date;
        public String no;
        public double price, commission;
        public boolean finished;
    }

    /** A visit through a share channel: a share, or a browse of a shared page. */
    public static class Visit {
        public LocalDate date;
        public String channel;
        public boolean share;
    }
}
