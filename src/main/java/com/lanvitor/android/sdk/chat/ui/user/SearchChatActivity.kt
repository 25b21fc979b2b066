/*
 * Searches the user's chats while the query is typed and lists the matches. Each change to the
 * search field either clears the adapter, when the text is empty, or calls UserManager.searchChat.
 * The success callback of that search hands the keyword and results to SearchResultAdapter and
 * toggles the empty-state text. userManager is created after initViews and the watcher reaches it
 * through ?., so a text change before then would start no search. Touching the list hides the
 * keyboard, and cancel closes the screen.
 */
package com.lanvitor.android.sdk.chat.ui.user

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.lanvitor.android.sdk.chat.ui.R
import com.lanvitor.android.sdk.chat.ui.uikit.common.activity.UI
import com.lanvitor.android.sdk.chat.ui.user.adapter.SearchResultAdapter
import com.lanvitor.android.sdk.chat.user.Contact
import com.lanvitor.android.sdk.chat.user.UserManager
import com.lanvitor.android.sdk.chat.user.listener.SearchContactListener

class SearchChatActivity : UI() {
    private var adapter: SearchResultAdapter? = null

    private var userManager : UserManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_search_contact)

        initViews()

        userManager = UserManager(this)
    }

    private fun initViews(){
        findViewById<RecyclerView>(R.id.rv_search_result).layoutManager = LinearLayoutManager(
                this,
                LinearLayoutManager.VERTICAL,
                false)

        adapter = SearchResultAdapter(this)

        findViewById<RecyclerView>(R.id.rv_search_result).adapter = adapter

        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                val keyWord = s?.toString()

                // isEmpty is true for both null and "", so keyWord is non-null in the else branch.
                if(TextUtils.isEmpty(keyWord)){
                    adapter?.setData(null, null)

                    findViewById<ImageView>(R.id.iv_clear_search).visibility = View.GONE
                }else{
                    // A search starts on every text change, with no delay between keystrokes.
                    searchChat(keyWord!!)

                    findViewById<ImageView>(R.id.iv_clear_search).visibility= View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        findViewById<ImageView>(R.id.iv_clear_search).setOnClickListener {
            findViewById<EditText>(R.id.et_search).setText("")
        }

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            finish()
        }

        // Hides the keyboard when a touch starts on the list; returning false leaves the event
        // unconsumed, so the list still scrolls.
        findViewById<RecyclerView>(R.id.rv_search_result).setOnTouchListener { v, event ->
            if(event.action == MotionEvent.ACTION_DOWN){
                this@SearchChatActivity.showKeyboard(false)
            }
            return@setOnTouchListener false
        }
    }

    private fun searchChat(keyword:String){
        userManager?.searchChat(keyword, object : SearchContactListener{
            override fun onSearchSuccess(contacts: List<Contact>) {
                // Passes the keyword this request was made with, not the field's current text,
                // together with a mutable copy of the results.
                adapter?.setData(keyword, contacts.toMutableList())

                // The empty-state text shows only when a non-empty keyword returned no contacts;
                // any other result hides it.
                showEmpty(keyword.isNotEmpty() && contacts.isEmpty())
            }
        })
    }

    /**
     * Switches between VISIBLE and GONE, so a hidden empty-state text takes no layout space.
     */
    private fun showEmpty(isShow : Boolean){
        if(isShow){
            findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE
        }else{
            findViewById<TextView>(R.id.tv_empty).visibility = View.GONE
        }


    }
}
