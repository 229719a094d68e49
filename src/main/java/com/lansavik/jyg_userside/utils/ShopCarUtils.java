/*
 * Keeps one shared, static shopping-cart state for three kinds of cart, picked by the codes TS, WM
 * and JYG, and works out order figures from it. Each kind has a menu list, a nested detail list of
 * goods (menu by dish), and a cart list of index records that point into that detail list.
 * getAllPrice and getAllGoods walk a cart list, resolve each record to a dish or one of its specs,
 * and read the quantity held in its num field. getManJian and getYouhuijuan pick the best
 * full-reduction rule or coupon for a given total and record the chosen id in a static field.
 * clearAll resets the cart state between shops.
 */
package com.lansavik.jyg_userside.utils;

import com.lansavik.jyg_userside.adapter.ShopCarAdapter;
import com.lansavik.jyg_userside.bean.MenuBean;
import com.lansavik.jyg_userside.bean.ShopDetailBean;
import com.lansavik.jyg_userside.bean.ShopDiscountBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 以下为购物车处理工具类
 */
public class ShopCarUtils {

    //元素类型
    public static final int TS = 1;
    /**
     * getAllPrice and getAllGoods test only for TS and WM, so any other code, not just JYG,
     * selects the JYG lists.
     */
    public static final int WM = 2;
    public static final int JYG = 3;

    //菜单元素集合
    public static List<MenuBean.MsgBean.Menu> mTs = null;
    /**
     * These start as null rather than empty, and clearAll sets them back to null.
     */
    public static List<MenuBean.MsgBean.Menu> mWm = null;
    public static List<MenuBean.MsgBean.Menu> mJyg = null;
    //购物车元素集合
    public static List<ShopCarAdapter.ShopCarIndex> tShop = new ArrayList<ShopCarAdapter.ShopCarIndex>();
    /**
     * Each record holds a menu position (outer index into the matching detail list), a dish
     * position (inner index), and a spec position that is -1 when the dish is taken without a
     * spec.
     */
    public static List<ShopCarAdapter.ShopCarIndex> wShop = new ArrayList<ShopCarAdapter.ShopCarIndex>();
    public static List<ShopCarAdapter.ShopCarIndex> jShop = new ArrayList<ShopCarAdapter.ShopCarIndex>();
    //菜单详细元素集合
    public static List<List<ShopDetailBean.GoodsdetailsBean>> ts = new ArrayList<List<ShopDetailBean.GoodsdetailsBean>>();
    /**
     * Outer list per menu, inner list per dish; the num field on a dish or on one of its specs is
     * the quantity the cart methods read.
     */
    public static List<List<ShopDetailBean.GoodsdetailsBean>> wm = new ArrayList<List<ShopDetailBean.GoodsdetailsBean>>();
    public static List<List<ShopDetailBean.GoodsdetailsBean>> jyg = new ArrayList<List<ShopDetailBean.GoodsdetailsBean>>();
    //购物车临时变量
    public static List<ShopDetailBean.GoodsdetailsBean> temp = null;
    public static List<ShopCarAdapter.ShopCarIndex> tempShop = new ArrayList<ShopCarAdapter.ShopCarIndex>();
    //店铺优惠券
    public static List<ShopDiscountBean.CouponsBean> coupons = null;
    //店铺满减
    public static List<ShopDetailBean.ManJianBean> mj = null;

    //购物车商品数量
    public static int tNum = 0;
    public static int wNum = 0;
    public static int jNum = 0;
    public static int temNum = 0;
    //满减
    public static double manjian = 0.0;
    //优惠券
    public static double youhuijuan = 0.0;
    //结算价格
    public static double endprice = 0.0;
    //配送费
    public static double psmoney = -1;
    //起送费
    public static double qsmoney = -1;
    //满减id
    public static String manjianId = "";
    //优惠券id
    public static String youhuiId = "";

    /**
     * 获取总价
     *
     * @param pType 元素类型
     */
    public static double getAllPrice(int pType) {
        // Adds up quantity times price for every record in the chosen cart; prices are strings and
        // go through Double.parseDouble, so a non-numeric price throws NumberFormatException and a
        // stale position throws IndexOutOfBoundsException.
        double tAll = 0.0;
        if (pType == TS) {
            if (tShop != null && tShop.size() > 0) {
                for (int t = 0; t < tShop.size(); t++) {
                    // A spec position other than -1 means the price and quantity come from that
                    // spec entry, not from the dish itself.
                    if (tShop.get(t).getGuigePosition() != -1) {
                        tAll += ((ShopDetailBean.GoodsdetailsBean.GoodsguigeBean) ts.get(tShop.get(t).getMenuPosition()).get(tShop.get(t).getDishPosition()).getGoodsguige().get(tShop.get(t).getGuigePosition())).num * Double.parseDouble(((ShopDetailBean.GoodsdetailsBean.GoodsguigeBean) ts.get(tShop.get(t).getMenuPosition()).get(tShop.get(t).getDishPosition()).getGoodsguige().get(tShop.get(t).getGuigePosition())).getPrice());
                    } else {
                        // Without a spec the dish's own num and price are used, e.g. num 2 with
                        // price "12.5" adds 25.0 to the total.
                        tAll += ts.get(tShop.get(t).getMenuPosition()).get(tShop.get(t).getDishPosition()).num * Double.parseDouble(ts.get(tShop.get(t).getMenuPosition()).get(tShop.get(t).getDishPosition()).getGoodsprice());
                    }
                }
            }
        } else if (pType == WM) {
            if (wShop != null && wShop.size() > 0) {
                for (int t = 0; t < wShop.size(); t++) {
                    if (wShop.get(t).getGuigePosition() != -1) {
                        tAll += ((ShopDetailBean.GoodsdetailsBean.GoodsguigeBean) wm.get(wShop.get(t).getMenuPosition()).get(wShop.get(t).getDishPosition()).getGoodsguige().get(wShop.get(t).getGuigePosition())).num * Double.parseDouble(((ShopDetailBean.GoodsdetailsBean.GoodsguigeBean) wm.get(wShop.get(t).getMenuPosition()).get(wShop.get(t).getDishPosition()).getGoodsguige().get(wShop.get(t).getGuigePosition())).getPrice());
                    } else {
                        tAll += wm.get(wShop.get(t).getMenuPosition()).get(wShop.get(t).getDishPosition()).num * Double.parseDouble(wm.get(wShop.get(t).getMenuPosition()).get(wShop.get(t).getDishPosition()).getGoodsprice());
                    }
                }
            }
        } else {
            // Reached for JYG and for any code that is neither TS nor WM.
            if (jShop != null && jShop.size() > 0) {
                for (int t = 0; t < jShop.size(); t++) {
                    if (jShop.get(t).getGuigePosition() != -1) {
                        tAll += ((ShopDetailBean.GoodsdetailsBean.GoodsguigeBean) jyg.get(jShop.get(t).getMenuPosition()).get(jShop.get(t).getDishPosition()).getGoodsguige().get(jShop.get(t).getGuigePosition())).num * Double.parseDouble(((ShopDetailBean.GoodsdetailsBean.GoodsguigeBean) jyg.get(jShop.get(t).getMenuPosition()).get(jShop.get(t).getDishPosition()).getGoodsguige().get(jShop.get(t).getGuigePosition())).getPrice());
                    } else {
                        tAll += jyg.get(jShop.get(t).getMenuPosition()).get(jShop.get(t).getDishPosition()).num * Double.parseDouble(jyg.get(jShop.get(t).getMenuPosition()).get(jShop.get(t).getDishPosition()).getGoodsprice());
                    }
                }
            }
        }
        // An empty cart list gives 0.0.
        return tAll;
    }

    /**
     * 获取所有商品
     */
    public static String getAllGoods(int pType) {
        // Builds one string with a record per cart entry, fields joined by "," and records joined
        // by "|".
        String goods = "";
        if (pType == TS) {
            if (tShop != null && tShop.size() > 0) {
                for (int t = 0; t < tShop.size(); t++) {
                    // Spec records carry five fields: goods id, goods name, spec price, spec
                    // quantity and spec gid.
                    if (tShop.get(t).getGuigePosition() != -1) {
                        // Only the last record skips the "|" separator, so two entries come out as
                        // "1,Rice,12.5,2|3,Tea,8,1,7" with no trailing separator.
                        if (t != tShop.size() - 1) {
                            goods += ts.get(tShop.get(t).getMenuPosition()).get(tShop.get(t).getDishPosition()).getGoodsid() + "," + ts.get(tShop.get(t).getMenuPosition()).get(tShop.get(t).getDishPosition()).getGoodsname() + "," + ((ShopDetailBean.GoodsdetailsBean.GoodsguigeBean) ts.get(tShop.get(t).getMenuPosition()).get(tShop.get(t).getDishPosition()).getGoodsguige().get(tShop.get(t).getGuigePosition())).getPrice() + "," + ((ShopDetailBean.GoodsdetailsBean.GoodsguigeBean) ts.get(tShop.get(t).getMenuPosition()).get(tShop.get(t).getDishPosition()).getGoodsguige().get(tShop.get(t).getGuigePosition())).num + "," + ((ShopDetailBean.GoodsdetailsBean.GoodsguigeBean) ts.get(tShop.get(t).getMenuPosition()).get(tShop.get(t).getDishPosition()).getGoodsguige().get(tShop.get(t).getGuigePosition())).getGid() + "|";
                        } else {
                            goods += ts.get(tShop.get(t).getMenuPosition()).get(tShop.get(t).getDishPosition()).getGoodsid() + "," + ts.get(tShop.get(t).getMenuPosition()).get(tShop.get(t).getDishPosition()).getGoodsname() + "," + ((ShopDetailBean.GoodsdetailsBean.GoodsguigeBean) ts.get(tShop.get(t).getMenuPosition()).get(tShop.get(t).getDishPosition()).getGoodsguige().get(tShop.get(t).getGuigePosition())).getPrice() + "," + ((ShopDetailBean.GoodsdetailsBean.GoodsguigeBean) ts.get(tShop.get(t).getMenuPosition()).get(tShop.get(t).getDishPosition()).getGoodsguige().get(tShop.get(t).getGuigePosition())).num + "," + ((ShopDetailBean.GoodsdetailsBean.GoodsguigeBean) ts.get(tShop.get(t).getMenuPosition()).get(tShop.get(t).getDishPosition()).getGoodsguige().get(tShop.get(t).getGuigePosition())).getGid();
                        }
                    } else {
                        // Records without a spec carry four fields: goods id, goods name, dish
                        // price and dish quantity.
                        if (t != tShop.size() - 1) {
                            goods += ts.get(tShop.get(t).getMenuPosition()).get(tShop.get(t).getDishPosition()).getGoodsid() + "," + ts.get(tShop.get(t).getMenuPosition()).get(tShop.get(t).getDishPosition()).getGoodsname() + "," + ts.get(tShop.get(t).getMenuPosition()).get(tShop.get(t).getDishPosition()).getGoodsprice() + "," + ts.get(tShop.get(t).getMenuPosition()).get(tShop.get(t).getDishPosition()).num + "|";
                        } else {
                            goods += ts.get(tShop.get(t).getMenuPosition()).get(tShop.get(t).getDishPosition()).getGoodsid() + "," + ts.get(tShop.get(t).getMenuPosition()).get(tShop.get(t).getDishPosition()).getGoodsname() + "," + ts.get(tShop.get(t).getMenuPosition()).get(tShop.get(t).getDishPosition()).getGoodsprice() + "," + ts.get(tShop.get(t).getMenuPosition()).get(tShop.get(t).getDishPosition()).num;
                        }
                    }
                }
            }
        } else if (pType == WM) {
            if (wShop != null && wShop.size() > 0) {
                for (int t = 0; t < wShop.size(); t++) {
                    if (wShop.get(t).getGuigePosition() != -1) {
                        if (t != wShop.size() - 1) {
                            goods += wm.get(wShop.get(t).getMenuPosition()).get(wShop.get(t).getDishPosition()).getGoodsid() + "," + wm.get(wShop.get(t).getMenuPosition()).get(wShop.get(t).getDishPosition()).getGoodsname() + "," + ((ShopDetailBean.GoodsdetailsBean.GoodsguigeBean) wm.get(wShop.get(t).getMenuPosition()).get(wShop.get(t).getDishPosition()).getGoodsguige().get(wShop.get(t).getGuigePosition())).getPrice() + "," + ((ShopDetailBean.GoodsdetailsBean.GoodsguigeBean) wm.get(wShop.get(t).getMenuPosition()).get(wShop.get(t).getDishPosition()).getGoodsguige().get(wShop.get(t).getGuigePosition())).num + "," + ((ShopDetailBean.GoodsdetailsBean.GoodsguigeBean) wm.get(wShop.get(t).getMenuPosition()).get(wShop.get(t).getDishPosition()).getGoodsguige().get(wShop.get(t).getGuigePosition())).getGid() + "|";
                        } else {
                            goods += wm.get(wShop.get(t).getMenuPosition()).get(wShop.get(t).getDishPosition()).getGoodsid() + "," + wm.get(wShop.get(t).getMenuPosition()).get(wShop.get(t).getDishPosition()).getGoodsname() + "," + ((ShopDetailBean.GoodsdetailsBean.GoodsguigeBean) wm.get(wShop.get(t).getMenuPosition()).get(wShop.get(t).getDishPosition()).getGoodsguige().get(wShop.get(t).getGuigePosition())).getPrice() + "," + ((ShopDetailBean.GoodsdetailsBean.GoodsguigeBean) wm.get(wShop.get(t).getMenuPosition()).get(wShop.get(t).getDishPosition()).getGoodsguige().get(wShop.get(t).getGuigePosition())).num + "," + ((ShopDetailBean.GoodsdetailsBean.GoodsguigeBean) wm.get(wShop.get(t).getMenuPosition()).get(wShop.get(t).getDishPosition()).getGoodsguige().get(wShop.get(t).getGuigePosition())).getGid();
                        }
                    } else {
                        if (t != wShop.size() - 1) {
                            goods += wm.get(wShop.get(t).getMenuPosition()).get(wShop.get(t).getDishPosition()).getGoodsid() + "," + wm.get(wShop.get(t).getMenuPosition()).get(wShop.get(t).getDishPosition()).getGoodsname() + "," + wm.get(wShop.get(t).getMenuPosition()).get(wShop.get(t).getDishPosition()).getGoodsprice() + "," + wm.get(wShop.get(t).getMenuPosition()).get(wShop.get(t).getDishPosition()).num + "|";
                        } else {
                            goods += wm.get(wShop.get(t).getMenuPosition()).get(wShop.get(t).getDishPosition()).getGoodsid() + "," + wm.get(wShop.get(t).getMenuPosition()).get(wShop.get(t).getDishPosition()).getGoodsname() + "," + wm.get(wShop.get(t).getMenuPosition()).get(wShop.get(t).getDishPosition()).getGoodsprice() + "," + wm.get(wShop.get(t).getMenuPosition()).get(wShop.get(t).getDishPosition()).num;
                        }
                    }
                }
            }
        } else {
            // Same layout as the TS branch, drawn from jShop and jyg; any code other than TS or WM
            // lands here.
            if (jShop != null && jShop.size() > 0) {
                for (int t = 0; t < jShop.size(); t++) {
                    if (jShop.get(t).getGuigePosition() != -1) {
                        if (t != jShop.size() - 1) {
                            goods += jyg.get(jShop.get(t).getMenuPosition()).get(jShop.get(t).getDishPosition()).getGoodsid() + "," + jyg.get(jShop.get(t).getMenuPosition()).get(jShop.get(t).getDishPosition()).getGoodsname() + "," + ((ShopDetailBean.GoodsdetailsBean.GoodsguigeBean) jyg.get(jShop.get(t).getMenuPosition()).get(jShop.get(t).getDishPosition()).getGoodsguige().get(jShop.get(t).getGuigePosition())).getPrice() + "," + ((ShopDetailBean.GoodsdetailsBean.GoodsguigeBean) jyg.get(jShop.get(t).getMenuPosition()).get(jShop.get(t).getDishPosition()).getGoodsguige().get(jShop.get(t).getGuigePosition())).num + "," + ((ShopDetailBean.GoodsdetailsBean.GoodsguigeBean) jyg.get(jShop.get(t).getMenuPosition()).get(jShop.get(t).getDishPosition()).getGoodsguige().get(jShop.get(t).getGuigePosition())).getGid() + "|";
                        } else {
                            goods += jyg.get(jShop.get(t).getMenuPosition()).get(jShop.get(t).getDishPosition()).getGoodsid() + "," + jyg.get(jShop.get(t).getMenuPosition()).get(jShop.get(t).getDishPosition()).getGoodsname() + "," + ((ShopDetailBean.GoodsdetailsBean.GoodsguigeBean) jyg.get(jShop.get(t).getMenuPosition()).get(jShop.get(t).getDishPosition()).getGoodsguige().get(jShop.get(t).getGuigePosition())).getPrice() + "," + ((ShopDetailBean.GoodsdetailsBean.GoodsguigeBean) jyg.get(jShop.get(t).getMenuPosition()).get(jShop.get(t).getDishPosition()).getGoodsguige().get(jShop.get(t).getGuigePosition())).num + "," + ((ShopDetailBean.GoodsdetailsBean.GoodsguigeBean) jyg.get(jShop.get(t).getMenuPosition()).get(jShop.get(t).getDishPosition()).getGoodsguige().get(jShop.get(t).getGuigePosition())).getGid();
                        }
                    } else {
                        if (t != jShop.size() - 1) {
                            goods += jyg.get(jShop.get(t).getMenuPosition()).get(jShop.get(t).getDishPosition()).getGoodsid() + "," + jyg.get(jShop.get(t).getMenuPosition()).get(jShop.get(t).getDishPosition()).getGoodsname() + "," + jyg.get(jShop.get(t).getMenuPosition()).get(jShop.get(t).getDishPosition()).getGoodsprice() + "," + jyg.get(jShop.get(t).getMenuPosition()).get(jShop.get(t).getDishPosition()).num + "|";
                        } else {
                            goods += jyg.get(jShop.get(t).getMenuPosition()).get(jShop.get(t).getDishPosition()).getGoodsid() + "," + jyg.get(jShop.get(t).getMenuPosition()).get(jShop.get(t).getDishPosition()).getGoodsname() + "," + jyg.get(jShop.get(t).getMenuPosition()).get(jShop.get(t).getDishPosition()).getGoodsprice() + "," + jyg.get(jShop.get(t).getMenuPosition()).get(jShop.get(t).getDishPosition()).num;
                        }
                    }
                }
            }
        }
        // An empty cart returns the empty string.
        return goods;
    }


    /**
     * 获取满减信息
     *
     * @param mj       满减集合
     * @param totlemoney 总价
     */
    public static double getManJian(List<ShopDetailBean.ManJianBean> mj, double totlemoney) {
        // mjHis holds the smallest amount left to pay so far; -1 marks that no rule has been
        // accepted yet.
        double mjHis = -1;
        // Cleared first so that when no rule qualifies the id does not keep a value from an
        // earlier call.
        manjianId = "";
        double mjCh = 0.0;
        //计算满减
        if (mj != null && mj.size() > 0) {
            for (int t = 0; t < mj.size(); t++) {
                //判断价格是否满足满减条件
                if (totlemoney >= mj.get(t).getManmoney()) {
                    // The parameter mj shadows the static field of the same name, and this local
                    // temp shadows the static temp list.
                    double temp = totlemoney - mj.get(t).getJianmoney();
                    // Picking the smallest positive remainder picks the largest reduction that
                    // still leaves something to pay: total 50 with rules (spend 30, take 5) and
                    // (spend 50, take 10) gives remainders 45 and 40, so 10 is returned.
                    if (mjHis < 0 || temp < mjHis) {
                        // A rule that would bring the total to zero or below is skipped, e.g.
                        // (spend 40, take 50) on a total of 50; because the test is strict, the
                        // first of two rules with equal reductions is the one kept.
                        if (temp > 0) {
                            mjHis = temp;
                            //记录满减id
                            manjianId = mj.get(t).getYid();
                            //记录满减额度
                            mjCh = mj.get(t).getJianmoney();
                        }
                    }
                }
            }
        }
        // Returns the reduction amount, not the reduced price, and 0.0 when no rule qualifies or
        // the list is null or empty.
        return mjCh;
    }

    /**
     * 获取优惠券
     *
     * @param coupons   优惠券集合
     * @param totlemoney 总价
     */
    public static double getYouhuijuan(List<ShopDiscountBean.CouponsBean> coupons, double totlemoney) {
        // yj is the largest coupon value accepted so far, starting at 0.0 so only positive values
        // can win.
        double yj = 0.0;
        // Reset on each call so a stale coupon id is never left behind when nothing qualifies.
        youhuiId = "";
        //计算优惠券
        if (coupons != null && coupons.size() > 0) {
            //遍历优惠券，若金额达到满减要求则使用该满减
            for (ShopDiscountBean.CouponsBean i : coupons) {
                // Only coupons with state 1 are considered; the null and empty checks keep
                // Double.parseDouble from throwing on a missing threshold.
                if (i.getState() == 1 && i.getManmoney() != null && !"".equals(i.getManmoney())) {
                    double $temp = Double.parseDouble(i.getManmoney());
                    // The coupon's spending threshold must be reached by the total before its
                    // value is parsed.
                    if (totlemoney >= $temp && i.getJianmoney() != null && !"".equals(i.getJianmoney())) {
                        double temp = Double.parseDouble(i.getJianmoney());
                        temp = totlemoney - temp;
                        // Keeps the coupon with the largest value that still leaves a positive
                        // amount: total 30 with coupons (spend 20, take 5) and (spend 25, take 8),
                        // both state 1, returns 8, and a coupon taking 30 or more is skipped.
                        if (Double.parseDouble(i.getJianmoney()) > yj && temp > 0) {
                            yj = Double.parseDouble(i.getJianmoney());
                            youhuiId = i.getYid();
                        }
                    }
                }
            }
        }
        // Returns the coupon value, or 0.0 when none qualifies; youhuiId then stays empty.
        return yj;
    }

    /**
     * 清除所有购物车数据
     */
    public static void clearAll() {
        // Menu lists go back to null while the other lists are emptied in place, so any reference
        // to those list objects sees them empty rather than replaced.
        mTs = null;
        mWm = null;
        mJyg = null;
        ts.clear();
        wm.clear();
        jyg.clear();
        tShop.clear();
        wShop.clear();
        jShop.clear();
        // Counters and the reduction, coupon and final price figures return to zero, and both ids
        // return to the empty string.
        tNum = 0;
        wNum = 0;
        jNum = 0;
        temNum = 0;
        manjianId = "";
        youhuiId = "";
        manjian = 0;
        youhuijuan = 0.0;
        endprice = 0.0;

        // The coupon and full-reduction rule lists are dropped, so getManJian and getYouhuijuan
        // given these fields will return 0.0 until new rules are loaded.
        coupons = null;
        mj = null;
    }

}
