/*
 * Tests the AI chat adapter on its own RecyclerView, built in the activity's content with
 * MyLinearLayoutManager before each test. Replies are added through the reply helper; the tests
 * then shift or recycle rows by removing an earlier message or scrolling, and check that a like
 * tap, the typed-out text and the answer-finished callback each reach the message their row now
 * shows. The last test loads two questions, clears the chat, adds one question and checks
 * getPartMessage holds only that one.
 */
package com.lenovo.browser.aigc.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.browser.R;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;
import com.lenovo.browser.aigc.bean.AiChatMessageBean;
import com.lenovo.browser.aigc.bean.RepeatAnswerBean;
import com.lenovo.browser.aigc.layoutmanager.MyLinearLayoutManager;
import com.lenovo.browser.aigc.view.AiChatView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/** The AI chat's rows: taps and the typing reach the message the row shows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class AIChatMessageAdapterTest {
    /**
     * Set up fresh in openChat before each test.
     */
    private RecyclerView chat;
    private AIChatMessageAdapter adapter;

    @Before
    public void openChat() {
        ViewGroup content = UserSteps.start().findViewById(android.R.id.content);
        // the chat view's list, laid out on its own (the chat view's layout here doesn't hold its real tree)
        chat = new RecyclerView(content.getContext());
        chat.setLayoutManager(new MyLinearLayoutManager(content.getContext()));
        // A new AiChatView is handed to the adapter; it is not added to the screen.
        adapter = new AIChatMessageAdapter(content.getContext(), chat, new AiChatView(content.getContext()));
        chat.setAdapter(adapter);
        content.addView(chat, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Lets the first layout pass run, so the list has a height and view holders the tests can
        // look up.
        UserSteps.idle();
    }

    @After
    public void closeApp() {
        UserSteps.leave();
    }

    private AiChatMessageBean reply(String text) {
        // System.nanoTime gives each reply in a test its own id, which the finish-callback test
        // compares against.
        AiChatMessageBean bean = new AiChatMessageBean(System.nanoTime(), 1);
        bean.setViewType(AIChatMessageAdapter.MESSAGE_TYPE_REPLY_NORMAL);
        bean.setAiReply(true);
        bean.setAnswer(true);
        bean.setAnswerDone(true);
        bean.setContent(text);
        // The like flag the like test checks lives on this repeat-list entry, so each reply gets
        // one entry carrying the same text as the bean.
        RepeatAnswerBean answer = new RepeatAnswerBean();
        answer.setReContent(text);
        bean.getRepeatList().add(answer);
        adapter.addMessage(bean, "");
        return bean;
    }

    @Test
    public void likeAfterAnEarlierRowIsRemovedMarksTheTappedReply() {
        AiChatMessageBean first = reply("first answer");
        AiChatMessageBean second = reply("second answer");
        UserSteps.idle();
        // The holder is taken before the removal: after removeMessage(first) the same holder shows
        // second at position 0, so the tap must reach the message by the holder's current
        // position, not the one it had when bound.
        RecyclerView.ViewHolder secondRow = chat.findViewHolderForAdapterPosition(adapter.getItemCount() - 1);
        adapter.removeMessage(first);
        UserSteps.idle();

        UserSteps.click(secondRow.itemView.findViewById(R.id.iv_like));
        assertTrue(second.getRepeatList().get(0).isReIsLike());
    }

    @Test
    public void typingForAScrolledAwayReplyGoesToNoOtherRow() {
        for (int i = 0; i < 40; i++) reply("answer " + i);
        UserSteps.idle();
        // the user scrolls one screen down
        chat.scrollBy(0, chat.getHeight());
        UserSteps.idle();

        // Position 0 has scrolled off screen; null is accepted, but a text view that is returned
        // must belong to a holder still bound to position 0.
        TextView typedInto = adapter.getWriteTextView(0);
        RecyclerView.ViewHolder row = typedInto == null ? null : chat.findContainingViewHolder(typedInto);
        assertTrue("typing for the first reply lands in the row of reply " + (row == null ? -1 : row.getAdapterPosition()),
                row == null || row.getAdapterPosition() == 0);
    }

    @Test
    public void anAnswerFinishedAfterItsRowWasReusedReportsItsOwnId() throws Exception {
        // The reply is marked not done, so its row is still typing it out when the list scrolls.
        AiChatMessageBean typing = reply(chat.getContext().getString(R.string.ai_error));
        typing.setAnswerDone(false);
        // A one-element array lets the lambda store the reported id; -1 means no callback yet.
        final long[] finished = {-1};
        adapter.setOnAnswerFinishListener(id -> finished[0] = id);
        UserSteps.idle();
        RecyclerView.ViewHolder row = chat.findViewHolderForAdapterPosition(0);
        for (int i = 0; i < 40; i++) reply("answer " + i);
        // the user scrolls down while the first answer is still being typed out
        for (int i = 0; i < 4; i++) {
            chat.scrollBy(0, chat.getHeight());
            UserSteps.idle();
        }
        // A position above 0 proves the holder that showed the first answer has been rebound to
        // another reply.
        assertTrue("the first answer's row shows reply " + row.getAdapterPosition(), row.getAdapterPosition() > 0);

        // Polls up to 100 times at 50 ms, about 5 seconds, for the callback to fire.
        for (int i = 0; i < 100 && finished[0] == -1; i++) Thread.sleep(50);
        assertEquals(typing.getId(), finished[0]);
    }

    @Test
    public void aQuestionAfterTheChatIsClearedIsSentWhole() {
        AiChatMessageBean unanswered = new AiChatMessageBean(1, 1);
        unanswered.setViewType(AIChatMessageAdapter.MESSAGE_TYPE_ASK);
        AiChatMessageBean askedAgain = new AiChatMessageBean(2, 2);
        askedAgain.setViewType(AIChatMessageAdapter.MESSAGE_TYPE_ASK);
        // Two questions loaded with no answers, then the whole chat cleared.
        adapter.notifyInitData(new ArrayList<>(Arrays.asList(unanswered, askedAgain)), "1");
        adapter.removeAllMessage();

        AiChatMessageBean question = new AiChatMessageBean(3, 3);
        question.setViewType(AIChatMessageAdapter.MESSAGE_TYPE_ASK);
        question.setContent("what is new");
        adapter.addMessage(question, "1");
        // Neither cleared question may come back with the new one.
        assertEquals(Collections.singletonList(question), adapter.getPartMessage());
    }
}
