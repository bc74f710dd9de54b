/*
 * Runs a four-digit keypad screen that either sets a new password or unlocks, depending on the
 * Mode passed under EXTRA_MODE. Key taps fill passwordList, and its length decides how many of the
 * four indicator views are drawn as filled. At four digits the input goes to onPasswordInputFinish
 * after a short delay. In SET mode with an existing password, the old one must be verified first;
 * the new one is then entered twice and must match before LockManager stores it.
 */
package final_project.mobile.lecture.emotion_diary.Activity

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import final_project.mobile.lecture.emotion_diary.R
import final_project.mobile.lecture.emotion_diary.lockmanager.LockManager

class LockActivity : AppCompatActivity() {

    enum class Mode{
        SET,
        UNLOCK
    }
    companion object{
        const val EXTRA_MODE = "extra_mode"
    }

    private lateinit var mode: Mode
    private val lockManager = LockManager.getInstance()
    private val passwordList = arrayListOf<String>()
    private val passwordViewList by lazy {
        arrayOf(
            findViewById<View>(R.id.first_password),
            findViewById<View>(R.id.second_password),
            findViewById<View>(R.id.third_password),
            findViewById<View>(R.id.fourth_password)
        )
    }

    /**
     * Holds the first entry of a new password; while empty, the next four digits are stored here
     * instead of being compared.
     */
    private var beforePassword = ""
    /**
     * Set false only in SET mode when a password already exists; while false, each four-digit
     * entry is checked against the old password rather than taken as a new one.
     */
    private var passwordVerified = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lock)

        // Callers must put a Mode under EXTRA_MODE, since the unchecked cast throws when it is
        // absent.
        mode = intent.getSerializableExtra(EXTRA_MODE) as Mode

        val explainTextView = findViewById<TextView>(R.id.tv_explain)

        explainTextView.text = when(mode) {
            Mode.SET -> {
                if(lockManager.isPasswordExist()) {
                    passwordVerified = false
                    "이전 비밀번호를 입력해주세요."
                } else {
                    "새 비밀번호를 설정해주세요."
                }
            }
            Mode.UNLOCK -> "비밀번호를 입력해주세요."
        }

    }

    override fun onBackPressed() {
        // With no digits entered, back in SET mode calls unlock and closes the screen; in UNLOCK
        // mode it does nothing, so the screen stays until the password is right.
        if(passwordList.isEmpty()) {
            // SET 모드에서만 강제 종료
            if(mode == Mode.SET) {
                lockManager.unlock()
                super.onBackPressed()
            }
        }
        removePassword()
    }

    // 키패드 클릭 이벤트
    fun onKeyPadClicked(view : View) {
        // Digit keys are TextViews whose text is the digit itself; the ImageView key deletes one
        // digit.
        if(view is TextView) {
            addPassword(view.text.toString())
        } else if (view is ImageView) {
            removePassword()
        }
    }

    // 클릭한 비밀번호를 추가
    private fun addPassword(num: String) {
        passwordList.add(num)
        notifyChangePasswordState()
        // 4개가 되었을 때 인증 요청
        if(passwordList.size == 4) {
            val password = passwordList.joinToString("")
            // The password string is captured now, and the 90 ms delay lets the fourth filled
            // circle show before the list is cleared or the screen closes.
            Handler()
                .postDelayed({ onPasswordInputFinish(password) },90)
        }
    }

    private fun onPasswordInputFinish(password: String) {
        if(passwordVerified.not()) {
            // On success only the flag flips; the digits are cleared either way, so the next entry
            // starts the new-password step or retries the old one.
            if(lockManager.requestVerify(password)) {
                // 이전 비밀번호 일치
                passwordVerified = true
                findViewById<TextView>(R.id.tv_explain).text = "새 비밀번호를 설정해주세요."
            } else {
                Toast.makeText(this, "비밀번호가 일치하지 않습니다.", Toast.LENGTH_SHORT)
                    .show()
            }
            clearPassword()
            return
        }

        when(mode) {
            Mode.SET -> {
                // Example: 1234 then 1234 saves the password; 1234 then 1243 resets beforePassword
                // to empty and starts over.
                if(beforePassword.isNotEmpty()) {
                    if(beforePassword == password) {
                        // 비밀번호가 일치
                        Toast.makeText(this, "비밀번호가 설정 되었습니다.", Toast.LENGTH_SHORT).show()
                        lockManager.setPassword(password)
                        lockManager.requestVerify(password)
                        finish()
                    } else {
                        // 비밀번호가 일치하지 않음
                        Toast.makeText(this, "비밀번호가 일치하지 않습니다.", Toast.LENGTH_SHORT)
                            .show()
                        findViewById<TextView>(R.id.tv_explain).text = "새 비밀번호를 설정해주세요."
                        beforePassword = ""
                        clearPassword()
                    }
                } else {
                    beforePassword = password
                    findViewById<TextView>(R.id.tv_explain).text = "한번 더 입력해주세요."
                    clearPassword()
                }
            }
            Mode.UNLOCK -> {
                if(lockManager.requestVerify(password)) {
                    // 비밀번호 인증 성공
                    finish()
                } else {
                    Toast.makeText(this, "비밀번호가 일치하지 않습니다.", Toast.LENGTH_SHORT)
                        .show()
                    clearPassword()
                }
            }
        }
    }

    // 비밀번호를 삭제
    private fun removePassword() {
        // Deleting from an empty list is a no-op, which onBackPressed relies on after closing.
        if (passwordList.isEmpty()) {
            return
        }
        passwordList.removeAt(passwordList.size - 1)
        notifyChangePasswordState()
    }

    // 리스트에 저장된 패스워드를 싹 초기화
    private fun clearPassword() {
        passwordList.clear()
        notifyChangePasswordState()
    }

    // 패스워드 상태가 바뀔때마다 view를 업데이트
    private fun notifyChangePasswordState() {
        // Index i is filled when i is below the list size, so two digits fill the first two
        // circles and leave the rest white.
        passwordViewList.forEachIndexed { index, view ->
            val item = passwordList.getOrNull(index)
            if(item == null || item.isEmpty()) {
                // 검은원 안보이게
                val color = resources.getColor(R.color.white, null)
                view.setBackgroundColor(color)
            } else {
                // 검은원 보이게
                val drawable = ResourcesCompat.getDrawable(resources, R.drawable.black_circle, null)
                view.background = drawable
            }
        }
    }
}
