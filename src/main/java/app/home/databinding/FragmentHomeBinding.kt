package app.home.databinding

typealias FragmentHomeBinding = com.evnevik.driver.databinding.FragmentHomeBinding
