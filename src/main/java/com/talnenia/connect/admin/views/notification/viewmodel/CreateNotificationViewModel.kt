/*
 * Holds the notification screen's state: the product type, which starts as Batches, the chosen
 * products, and the batch and course lists. fetchProducts issues both repository requests at once,
 * and their results arrive independently and in either order.
 */
package com.talnenia.connect.admin.views.notification.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talnenia.connect.admin.model.notification.ProductModel
import com.talnenia.connect.admin.repository.AdminRepository
import com.talnenia.connect.utils.RxViewModel

class CreateNotificationViewModel(private val adminRepository: AdminRepository) : RxViewModel() {
    private val productType = MutableLiveData("Batches")
    private val selectedProducts = MutableLiveData<List<ProductModel>>()
    private val batches = MutableLiveData<List<ProductModel>>()
    private val courses = MutableLiveData<List<ProductModel>?>()

    fun getProductType(): LiveData<String> = productType

    fun setProductType(type: String) {
        // This setter and setSelectedProductList use value, not postValue, so they must be called
        // on the main thread.
        productType.value = type
    }

    fun getSelectedProductList(): LiveData<List<ProductModel>> = selectedProducts

    fun setSelectedProductList(list: List<ProductModel>) {
        selectedProducts.value = list
    }

    fun getBatchesList(): LiveData<List<ProductModel>> = batches

    fun getCoursesList(): LiveData<List<ProductModel>?> = courses

    fun fetchProducts() {
        // On failure, batches becomes an empty list while courses becomes null, so observers of
        // getCoursesList must handle null.
        request(adminRepository.fetchBatches(), { batches.postValue(emptyList()) }) { batches.postValue(it) }
        request(adminRepository.fetchCourses(), { courses.postValue(null) }) { courses.postValue(it) }
    }
}
