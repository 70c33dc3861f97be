/*
 * Shows one programme taken from the launching intent's extras under the key "programme". It fills
 * the title, description, time and language views and builds the screen title from the language,
 * genre and subgenre. The cast and director rows are hidden when their lists are empty, and a
 * banner ad is loaded last.
 */
package com.zenritor.business.ui.programdetail

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.zenritor.business.BaseActivity
import com.zenritor.business.R
import com.zenritor.business.model.Programme

class ProgramDetailActivity : BaseActivity() {
    private lateinit var programme: Programme

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_program_detail)
        // Casting a null result to the non-null Programme type throws, so every caller must put a
        // serializable Programme under exactly this key.
        programme = intent.extras?.getSerializable("programme") as Programme
        findViewById<TextView>(R.id.txtTitle).text = programme.title
        findViewById<TextView>(R.id.txtDescription).text = programme.desc
        findViewById<TextView>(R.id.txtDate).text = programme.timestring
        findViewById<TextView>(R.id.txtLanguage).text = programme.languagename
        // For example, language "Hindi", genre "Movie" and subgenre "Drama" give "Hindi |
        // Movie/Drama".
        title = "${programme.languagename} | ${programme.genre}/${programme.subgenre}"
        val actors = programme.credits.actor.joinToString()
        val directors = programme.credits.director.joinToString()
        // joinToString separates names with ", ", and an empty list yields "", which hides both
        // the label and the value.
        if (actors.isEmpty()) {
            findViewById<TextView>(R.id.txtCastLbl).visibility = View.GONE
            findViewById<TextView>(R.id.txtCast).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.txtCast).text = actors
        }
        if (directors.isEmpty()) {
            findViewById<TextView>(R.id.txtLblDirector).visibility = View.GONE
            findViewById<TextView>(R.id.txtDirector).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.txtDirector).text = directors
        }
        loadBannerAd(findViewById(R.id.linLay))
    }
}
