/*
 * Lists the wallets for a contract and pays from the wallet the user selects. onViewCreated reads
 * the contract and the optional serialized payment data from the arguments, then builds the view
 * model from the contract. It fills the recycler when the wallet list arrives, or leaves the
 * screen with a toast if the list fails to load. A pay tap needs a loaded adapter, a selected
 * wallet and verification params. pay then calls transfer and, on success, sends a result intent
 * whose data is the verification callback.
 */
package com.zalrodor.provider.view.fragments.payment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.zalrodor.contract.Contract
import com.zalrodor.contract.Wallet
import com.zalrodor.provider.R
import com.zalrodor.provider.core.coroutine.CoroutineLauncher
import com.zalrodor.provider.core.json.toJson
import com.zalrodor.provider.core.view.ButtonProgress
import com.zalrodor.provider.core.view.load
import com.zalrodor.provider.data.model.PaymentInfo
import com.zalrodor.provider.view.adapters.ContractAdapter
import com.zalrodor.provider.view.fragments.sendFragmentResult
import com.zalrodor.provider.viewModel.ContractFragmentViewModel
import com.zalrodor.provider.viewModel.createFactory
import com.zalrodor.util.ExceptionMessage
import com.zalrodor.util.show
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay

class ContractFragment : BasePaymentProviderFragment() {

    private lateinit var viewModel: ContractFragmentViewModel
    private var adapter: ContractAdapter? = null

    override fun getLayout(container: ViewGroup?): Int {
        return R.layout.fragment_contract_wallet_payment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast is non-null, so this screen needs EXTRA_CONTRACT in its arguments.
        val contract = arguments?.getSerializable("EXTRA_CONTRACT") as Contract
        val paymentDataJson = arguments?.getString("EXTRA_SERIALIZED_OBJECT")
        // Payment data is optional; when it is absent this stays null and the pay button later
        // does nothing.
        val paymentData: PaymentInfo.PaymentData? = paymentDataJson?.let {
            GsonBuilder().create().fromJson<PaymentInfo.PaymentData>(paymentDataJson, PaymentDataTypeToken().type)
        }
        // The factory binds the view model to this contract, and create is called on it directly
        // rather than through a ViewModelProvider.
        viewModel = ContractFragmentViewModel.createFactory(contract)
                .create(ContractFragmentViewModel::class.java)
        contract.menu?.let {
            it.show
        }
        headerView?.let {
            it.title = contract.menu?.showInHeader
        }
        headerView?.img?.apply {
            load("https://cdn.sdk.example/sdk/assets/images/provider.png", true)
            show()
        }
        // Progress stays visible until the wallet list arrives; if loading fails, the fragment is
        // popped instead.
        fadeProgressVisible(true)
        viewModel.getWallets().observe(this) {
            val wallets = it.getOrNull()
            if (wallets == null) {
                Toast.makeText(requireContext(), getString(R.string.zp_sdk_error_timeout), Toast.LENGTH_SHORT).show()
                fragmentManager?.popBackStack()
                return@observe
            }
            // The adapter field is what the pay click reads, so taps before this point are
            // ignored.
            adapter = ContractAdapter(wallets)
            requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
            fadeProgressVisible(false)
        }
        requireView().findViewById<ButtonProgress>(R.id.btn_pay)
                .setOnClickListener(View.OnClickListener {
                    // The local copy lets the selected wallet be checked and passed without
                    // re-reading the mutable field.
                    val adapter = adapter ?: return@OnClickListener
                    if (adapter.lastSelectedWallet == null) return@OnClickListener
                    // verificationParams goes through JSON so that it becomes
                    // Contract.VerificationParams, which supplies the token and the callback; without
                    // payment data there is none, and nothing is paid.
                    val params = GsonBuilder().create()
                            .fromJson<Contract.VerificationParams>(paymentData?.verificationParams.toJson(), object : TypeToken<Contract.VerificationParams>() {}
                                    .type) ?: return@OnClickListener
                    pay(adapter.lastSelectedWallet, params.token, params.callback)
                })
    }

    private fun pay(wallet: Wallet?, token: String?, verificationUrlCallback: String) {
        // The button shows progress while the transfer runs, and the progress is cleared when the
        // result arrives, whether it succeeded or failed.
        requireView().findViewById<ButtonProgress>(R.id.btn_pay).progressVisibility = true
        view?.isEnabled = false
        // A null wallet passes a null walletId to transfer.
        viewModel.transfer(wallet?.walletId, token).observe(this) {
            requireView().findViewById<ButtonProgress>(R.id.btn_pay).progressVisibility = false
            // A failed transfer is shown, and no result is sent.
            if (it.isFailure) {
                Toast.makeText(requireContext(), ExceptionMessage().apply { exception = it.exceptionOrNull() }.message, Toast.LENGTH_LONG).show()
                return@observe
            }
            // The result intent is sent after each successful transfer and carries the verification
            // callback as its data URI.
            CoroutineLauncher.launch(Dispatchers.Main) {
                // The result is sent after a 200 ms delay on the main dispatcher.
                delay(200)
                val result = Intent("com.zalrodor.provider.contract.payment.result", Uri.parse(verificationUrlCallback))
                sendFragmentResult(this@ContractFragment, result)
            }
        }
    }
}
