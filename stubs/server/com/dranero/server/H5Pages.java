package com.dranero.server;

import java.util.Map;

/**
 * H5 页面：/task（BaseConstants.TASK_URL_BASE，各页面以 "#/about"、"#/Invitation?…" 等片段区分，片段不发到服务端，
 * 所以一页里放齐各节，由页内脚本按片段只显示一节）、广告落地页 /ad/landing?id=N、热搜词搜索页 /search?q=词。
 */
final class H5Pages {
    private H5Pages() {
    }

    static void register(StubServer s) {
        Store st = s.store();
        s.page("/task", (path, query, baseUrl) -> {
            if (!path.equals("/task") && !path.equals("/task/") && !path.equals("/task/index.html")) {
                return StubServer.Reply.notFound();
            }
            return StubServer.Reply.html(task(st));
        });
        s.page("/ad/landing", (path, query, baseUrl) -> {
            Map<String, Object> a = st.find("adCreatives", "id", query.get("id"));
            if (a == null) {
                return StubServer.Reply.notFound();
            }
            String img = Store.s(a, "imageUrl");
            return StubServer.Reply.html(head(Store.s(a, "title")) + "<h1>" + esc(Store.s(a, "title")) + "</h1><p>"
                    + esc(Store.s(a, "description")) + "</p>"
                    + (img == null ? "" : "<img style=\"width:100%\" src=\"" + esc(img.startsWith("http") ? img : baseUrl + img) + "\">") + "</body></html>");
        });
        s.page("/search", (path, query, baseUrl) -> {
            if (!path.equals("/search")) {
                return StubServer.Reply.notFound();
            }
            String q = query.get("q") == null ? "" : query.get("q").trim();
            StringBuilder sb = new StringBuilder(head("搜索 " + q)).append("<h1>").append(esc(q)).append("</h1><ul>");
            int n = 0;
            for (Map<String, Object> r : st.list("news")) {
                String text = Store.s(r, "title") + " " + Store.s(r, "words");
                if (!q.isEmpty() && text.contains(q)) {
                    sb.append("<li><a href=\"").append(esc(baseUrl)).append("news/page?id=").append(Store.s(r, "id")).append("\">")
                            .append(esc(Store.s(r, "title"))).append("</a></li>");
                    n++;
                }
            }
            return StubServer.Reply.html(sb.append("</ul>").append(n == 0 ? "<p>没有找到相关内容</p>" : "").append("</body></html>").toString());
        });
    }

    static String task(Store st) {
        StringBuilder sb = new StringBuilder(head("任务"));
        section(sb, "about", "关于我们", "当前版本号 " + Store.i(st.map("version"), "versionCode") + "。阅读资讯、观看视频即可领取金币。");
        section(sb, "Agreement", "用户协议", "使用本应用即表示同意遵守平台规则；金币仅用于平台内活动与提现，不得转让。");
        section(sb, "Privacy", "隐私政策", "我们只收集提供服务所需的设备信息与账号信息，不会向第三方出售。");
        section(sb, "IncomeShare", "收入分享", "分享你的收益截图给好友，好友注册后双方都有奖励。");
        section(sb, "Invitation", "邀请好友", "每邀请一位好友注册，奖励 " + st.settingStr("invitationReward", "0")
                + (st.setting("invitationRewardType", 0) == 0 ? " 金币。" : " 元。"),
                // App 注入的 js 对象 android（JsTaskInterface）：取邀请码、复制、分享
                "<p>我的邀请码：<b id=\"invCode\"></b></p>"
                        + "<button onclick=\"android.copyText(document.getElementById('invCode').innerText)\">复制邀请码</button> "
                        + "<button onclick=\"android.share('邀请你一起看资讯领现金','填写我的邀请码，新人立得现金红包',location.href)\">分享给好友</button>"
                        + "<script>if(window.android){document.getElementById('invCode').innerText="
                        + "JSON.parse(android.getUserInfo()).invitationCode||'';}</script>");
        section(sb, "CostAgreement", "“云账户”费用结算服务协议", "提现由云账户代为结算，需提供真实姓名与身份证号。");
        section(sb, "HomeNewYears", "限时任务", "活动期间每天签到、阅读可领取额外金币。");
        StringBuilder help = new StringBuilder(st.setting("goldRate", 10000) + " 金币 = 1 元，每天可提现一次。可提金额：");
        for (Map<String, Object> t : st.list("withdrawTiers")) {
            help.append(Store.s(t, "rmb")).append("元 ");
        }
        section(sb, "cashHelp", "提现帮助", help.toString().trim());
        section(sb, "MyCoupon", "我的卡券", "暂无可用卡券。");
        section(sb, "TaskReward", "阅读奖励说明", "每阅读一篇资讯或观看一段视频可得 " + st.setting("readRewardGold", 0)
                + " 金币，每天最多 " + st.setting("readRewardDaily", 0) + " 次。");
        sb.append("<script>(function(){var h=location.hash.replace(/^#\\//,'').split('?')[0];")
                .append("if(!h||!document.getElementById(h))return;var s=document.getElementsByTagName('section');")
                .append("for(var i=0;i<s.length;i++){s[i].style.display=s[i].id===h?'block':'none';}})();</script>");
        return sb.append("</body></html>").toString();
    }

    private static void section(StringBuilder sb, String id, String title, String text) {
        section(sb, id, title, text, "");
    }

    private static void section(StringBuilder sb, String id, String title, String text, String html) {
        sb.append("<section id=\"").append(id).append("\"><h2>").append(esc(title)).append("</h2><p>")
                .append(esc(text)).append("</p>").append(html).append("</section>");
    }

    private static String head(String title) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(title)
                + "</title></head><body>";
    }

    private static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
