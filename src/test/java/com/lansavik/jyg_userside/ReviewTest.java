/*
 * Exercises the review and recommendation screens under Robolectric against the stubserver Db.
 * Tests write a review with a photo for order 2101, refuse an unrated review or one for an already
 * reviewed order, and like reviews from the user's own list and from a shop's list. The last test
 * recommends a dish and uploads its photo. Activities are started with intents carrying shopid,
 * orderid, type or title extras; the tests then click views, wait on toasts, texts or row counts,
 * and check tables such as evaluations, orders, evalikes, recommends and recommendimages.
 * remarkIntent builds the intent both RemarkActivity tests share.
 */
package com.lansavik.jyg_userside;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lansavik.jyg_userside.activity.EvaluateListActivity;
import com.lansavik.jyg_userside.activity.MyEvaluateDetailActivity;
import com.lansavik.jyg_userside.activity.PingJiaActivity;
import com.lansavik.jyg_userside.activity.PingJiaDetailActivity;
import com.lansavik.jyg_userside.activity.RecommendDetailsActivity;
import com.lansavik.jyg_userside.activity.RecommendUploadImagesActivity;
import com.lansavik.jyg_userside.activity.RemarkActivity;
import com.lansavik.jyg_userside.activity.UsersRecommendActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ReviewTest extends AppTestCase {

    @Test
    public void writeReviewOfFinishedOrderWithPhoto() throws Exception {
        login("13800000001");
        final RemarkActivity remark = start(RemarkActivity.class, remarkIntent());
        awaitText(remark, R.id.tv_remark_dish_count, "2道推荐菜可推荐");
        // Clicking row 0's picture view opens the picker, and after pick.png is chosen the picture
        // adapter holds 2 items.
        click(row((RecyclerView) remark.findViewById(R.id.rv_remark_pic), 0).findViewById(R.id.iv_remark_pic));
        pickImage(remark, "pick.png");
        assertEquals(2, ((RecyclerView) remark.findViewById(R.id.rv_remark_pic)).getAdapter().getItemCount());
        // Star 4 is stored as fenshu 4, and the 33 typed into et_remark_aver is stored as pingjun
        // 33.
        click(remark.findViewById(R.id.iv_remark_star4));
        ((EditText) remark.findViewById(R.id.et_remark_content)).setText("红烧肉很好吃");
        ((EditText) remark.findViewById(R.id.et_remark_aver)).setText("33");
        click(remark.findViewById(R.id.tv_right2));
        // Publishing ends with the activity finishing, so isFinishing signals that the toast, the
        // evaluation and the order's new state 5 can be read.
        await("published", new Callable<Boolean>() {
            public Boolean call() {
                return remark.isFinishing();
            }
        });
        assertEquals("发送成功", toast());
        JsonObject e = Db.find("evaluations", "orderid", "2101");
        assertEquals(4, Db.i(e, "fenshu"));
        assertEquals(33, Db.i(e, "pingjun"));
        assertEquals("红烧肉很好吃", Db.s(e, "content"));
        assertTrue(e.getAsJsonArray("images").get(0).getAsString().endsWith("pick.png"));
        assertEquals("5", Db.s(Db.find("orders", "orderid", "2101"), "state"));

        // 店铺的评价列表里有这条新评价
        PingJiaActivity list = start(PingJiaActivity.class, new Intent(RuntimeEnvironment.getApplication(), PingJiaActivity.class)
                .putExtra("shopid", "101").putExtra("type", 0));
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_pingjia);
        // The expected count is one more than the 2 + 1 the same shop shows in
        // shopReviewsDetailAndLikeToggle, the extra being the new review listed first in row 0.
        awaitRows(rv, 3 + 1);
        assertEquals("红烧肉很好吃", text(row(rv, 0), R.id.tv_item_comment_manage_content));
    }

    @Test
    public void reviewRefusedWithoutStarsAndForAReviewedOrder() throws Exception {
        login("13800000001");
        RemarkActivity remark = start(RemarkActivity.class, remarkIntent());
        ((EditText) remark.findViewById(R.id.et_remark_content)).setText("不错");
        click(remark.findViewById(R.id.tv_right2));
        // The star check runs before any request, so its toast is read at once; idle lets pending
        // work run before confirming that no evaluation was written.
        assertEquals("请为商家评分", toast());
        idle();
        assertEquals(null, Db.find("evaluations", "orderid", "2101"));

        // With the order's state set to 5, the server refuses the review, which surfaces as the
        // network failure toast, and still no evaluation row exists.
        Db.find("orders", "orderid", "2101").addProperty("state", "5");
        click(remark.findViewById(R.id.iv_remark_star5));
        click(remark.findViewById(R.id.tv_right2));
        await("refused", new Callable<Boolean>() {
            public Boolean call() {
                return "发送失败，请检查您的网络连接".equals(toast());
            }
        });
        assertEquals(null, Db.find("evaluations", "orderid", "2101"));
    }

    @Test
    public void myReviewsAndDetailLike() throws Exception {
        login("13800000001");
        EvaluateListActivity list = start(EvaluateListActivity.class);
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_evaluate);
        awaitRows(rv, 1 + 1);
        assertEquals("锅底很香，肥牛新鲜", text(row(rv, 0), R.id.tv_content));
        assertEquals("赞0", text(row(rv, 0), R.id.tv_zan_num));
        // The user's own review starts at 赞0; clicking its ll_item starts
        // MyEvaluateDetailActivity, whose intent is kept to reopen it later.
        click(row(rv, 0).findViewById(R.id.ll_item));
        Intent open = nextStarted();
        final MyEvaluateDetailActivity detail = follow(open, MyEvaluateDetailActivity.class);
        awaitText(detail, R.id.tv_shop_name, "蜀香火锅");
        assertEquals("赞", text(detail, R.id.tv_zan));
        assertEquals("浏览10", text(detail, R.id.tv_liulan));
        // its shop opens as a food shop (堂食/外卖)
        click(detail.findViewById(R.id.ll_shop));
        Intent shop = nextStarted();
        // The shop link carries shopid 102 and type 0.
        assertEquals("102", shop.getStringExtra("shopid"));
        assertEquals(0, shop.getIntExtra("type", -1));
        click(detail.findViewById(R.id.tv_zan));
        await("liked", new Callable<Boolean>() {
            public Boolean call() {
                return "操作成功".equals(toast());
            }
        });
        assertEquals(1, Db.rows("evalikes", "eid", "603").size());

        // Starting the detail again with the saved intent reloads it, so 已赞 and 赞1 come from the
        // new evalikes row for review 603.
        MyEvaluateDetailActivity again = start(MyEvaluateDetailActivity.class, open);
        awaitText(again, R.id.tv_zan, "已赞");
        assertEquals("赞1", text(again, R.id.tv_zan_num));
    }

    @Test
    public void shopReviewsDetailAndLikeToggle() throws Exception {
        login("13800000004");
        PingJiaActivity list = start(PingJiaActivity.class, new Intent(RuntimeEnvironment.getApplication(), PingJiaActivity.class)
                .putExtra("shopid", "101").putExtra("type", 0));
        final RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_pingjia);
        awaitRows(rv, 2 + 1);
        // 新的在前：602，然后 601（已有 1 个赞）
        assertEquals("赞1", text(row(rv, 1), R.id.tv_item_comment_manage_praise));
        // Liking as user 4 adds a second evalikes row for 601 and updates the row's text in place.
        click(row(rv, 1).findViewById(R.id.rl_comment_manage_praise));
        await("liked", new Callable<Boolean>() {
            public Boolean call() {
                return "点赞成功".equals(toast());
            }
        });
        assertEquals(2, Db.rows("evalikes", "eid", "601").size());
        assertEquals("已赞", text(row(rv, 1), R.id.tv_item_comment_manage_praise_text));

        click(row(rv, 1).findViewById(R.id.rl_item_comment_manage_list));
        final PingJiaDetailActivity detail = follow(nextStarted(), PingJiaDetailActivity.class);
        awaitText(detail, R.id.tv_item_comment_manage_praise_text, "已赞");
        assertEquals("赞 2", text(detail, R.id.tv_zan_num));
        assertEquals("老街家常菜", text(detail, R.id.tv_shop_name));
        // A second click in the detail removes the like, bringing the count back to 赞 1 and one
        // evalikes row.
        click(detail.findViewById(R.id.rl_comment_detail_praise));
        awaitText(detail, R.id.tv_item_comment_manage_praise_text, "赞");
        assertEquals("赞 1", text(detail, R.id.tv_zan_num));
        assertEquals(1, Db.rows("evalikes", "eid", "601").size());
    }

    @Test
    public void recommendDishSeeMineAndUploadPhotos() throws Exception {
        login("13800000004");
        final UsersRecommendActivity users = start(UsersRecommendActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                UsersRecommendActivity.class).putExtra("title", "老街家常菜").putExtra("isSelf", false).putExtra("shopid", "101"));
        RecyclerView rv = (RecyclerView) users.findViewById(R.id.rv_user_recommend);
        // 1 + 4 rows are expected, with dish rows starting at index 1 in order of how many users
        // recommend them.
        awaitRows(rv, 1 + 4);
        // 按推荐人数排行：宫保鸡丁 2 人，红烧肉 1 人
        assertEquals("宫保鸡丁", text(row(rv, 1), R.id.tv_goods_name));
        assertEquals("2人推荐", text(row(rv, 1), R.id.tv_tuijian_personnum));
        assertEquals("红烧肉套餐", text(row(rv, 4), R.id.tv_goods_name));
        // After the recommendation the list gets a new adapter, detected by identity against
        // before; the recommended dish then sits at row 3 marked 已推荐.
        final RecyclerView.Adapter before = rv.getAdapter();
        click(row(rv, 4).findViewById(R.id.tv_dianji_tuijian));
        await("list reloaded", new Callable<Boolean>() {
            public Boolean call() {
                return ((RecyclerView) users.findViewById(R.id.rv_user_recommend)).getAdapter() != before;
            }
        });
        assertEquals("已推荐", text(row(rv, 3), R.id.tv_dianji_tuijian));
        assertEquals("红烧肉套餐", text(row(rv, 3), R.id.tv_goods_name));

        // tv_right1 opens UsersRecommendActivity again, this time listing only this user's
        // recommendation, a single dish.
        click(users.findViewById(R.id.tv_right1));
        UsersRecommendActivity mine = follow(nextStarted(), UsersRecommendActivity.class);
        RecyclerView mv = (RecyclerView) mine.findViewById(R.id.rv_user_recommend);
        awaitRows(mv, 1 + 1);
        assertEquals("红烧肉套餐", text(row(mv, 1), R.id.tv_goods_name));

        click(row(mv, 1).findViewById(R.id.tv_chakanxiangqing));
        Intent open = nextStarted();
        RecommendDetailsActivity detail = follow(open, RecommendDetailsActivity.class);
        awaitText(detail, R.id.tv_tuijian_personnum, "1人推荐了该商品");
        assertEquals("已推荐", text(detail, R.id.bt_tuijian));
        click(detail.findViewById(R.id.ll_upload_images));
        final RecommendUploadImagesActivity upload = follow(nextStarted(), RecommendUploadImagesActivity.class);
        click(row((RecyclerView) upload.findViewById(R.id.rlv_pic_intro), 0).findViewById(R.id.iv_release_goods_pic));
        pickImage(upload, "pick.png");
        // Publishing one photo finishes the page with 发布成功 and adds one recommendimages row for
        // goods 304; the detail reopened with the saved intent then shows that image.
        click(upload.findViewById(R.id.tv_right2));
        await("uploaded", new Callable<Boolean>() {
            public Boolean call() {
                return upload.isFinishing();
            }
        });
        assertEquals("发布成功", toast());
        List<JsonObject> photos = Db.rows("recommendimages", "goodsid", "304");
        assertEquals(1, photos.size());
        assertEquals(1, Db.rows("recommends", "goodsid", "304").size());
        // 详情页显示上传的图片
        awaitRows((RecyclerView) start(RecommendDetailsActivity.class, open).findViewById(R.id.rv_goods_image), 1);
    }

    private static Intent remarkIntent() {
        // Order 2101 at shop 101 is the order both RemarkActivity tests review; its state in the
        // orders table decides whether the server accepts the review.
        return new Intent(RuntimeEnvironment.getApplication(), RemarkActivity.class).putExtra("shopid", "101")
                .putExtra("orderid", "2101").putExtra("shopname", "老街家常菜").putExtra("category", 1);
    }

}
