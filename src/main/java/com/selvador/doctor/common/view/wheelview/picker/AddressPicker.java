/*
 * Cascading province, city and optional county wheels in the shared bottom dialog. addWheels, run
 * from show(), creates the wheels, preselects the province and city by name, and hooks each wheel
 * so that changing it refills the wheels below it. province() and city() map the current wheel
 * indices back into the provinces tree, so that tree must not change while the dialog is open.
 * Call setSelectedItem and setHideCounty before show(); they have no effect on wheels that already
 * exist.
 */
package com.selvador.doctor.common.view.wheelview.picker;

import android.app.Activity;
import android.widget.LinearLayout;

import com.selvador.doctor.common.view.PickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市(区县)选择
 */
public class AddressPicker extends WheelPicker {
	/**
	 * The order of this list is the order of the province wheel, and province() indexes it by
	 * wheel position.
	 */
	private ArrayList<Province> provinces;
	private String selectedProvince, selectedCity;
	private boolean hideCounty;
	private PickerView provinceView, cityView, countyView;
	private OnAddressPickListener listener;

	public interface OnAddressPickListener {
		void onAddressPicked(String province, String city, String county);
	}

	public static class Area {
		private String areaId;
		private String areaName;

		public String getAreaId() {
			return areaId;
		}

		public void setAreaId(String areaId) {
			this.areaId = areaId;
		}

		public String getAreaName() {
			return areaName;
		}

		public void setAreaName(String areaName) {
			this.areaName = areaName;
		}
	}

	public static class Province extends Area {
		private List<City> cities = new ArrayList<>();

		public List<City> getCities() {
			return cities;
		}

		public void setCities(List<City> cities) {
			this.cities = cities;
		}
	}

	public static class City extends Area {
		private List<County> counties = new ArrayList<>();

		public List<County> getCounties() {
			return counties;
		}

		public void setCounties(List<County> counties) {
			this.counties = counties;
		}
	}

	public static class County extends Area {
	}

	public AddressPicker(Activity activity, ArrayList<Province> provinces) {
		super(activity);
		this.provinces = provinces;
	}

	public void setSelectedItem(String province, String city) {
		selectedProvince = province;
		selectedCity = city;
	}

	public void setHideCounty(boolean hideCounty) {
		this.hideCounty = hideCounty;
	}

	public void setOnAddressPickListener(OnAddressPickListener listener) {
		this.listener = listener;
	}

	private static List<String> names(List<? extends Area> areas) {
		List<String> list = new ArrayList<>();
		for (Area a : areas) {
			list.add(a.getAreaName());
		}
		return list;
	}

	private Province province() {
		// Returns null for an empty list. Otherwise it relies on setWheel having put the wheel
		// index inside the data.
		return provinces.isEmpty() ? null : provinces.get(provinceView.getSelected());
	}

	private City city() {
		Province p = province();
		return p == null || p.getCities().isEmpty() ? null : p.getCities().get(cityView.getSelected());
	}

	private void updateCities(String name) {
		Province p = province();
		// The city name is matched by text. If the current province has no city with that name,
		// indexOf gives -1 and setWheel falls back to the first city.
		List<String> cities = names(p == null ? new ArrayList<City>() : p.getCities());
		setWheel(cityView, cities, cities.indexOf(name));
		updateCounties();
	}

	private void updateCounties() {
		// The county wheel exists only if hideCounty was false when addWheels ran. Each refill
		// selects the first county.
		if (countyView != null) {
			City c = city();
			setWheel(countyView, names(c == null ? new ArrayList<County>() : c.getCounties()), 0);
		}
	}

	@Override
	protected void addWheels(LinearLayout body) {
		provinceView = addWheel(body);
		cityView = addWheel(body);
		if (!hideCounty) {
			countyView = addWheel(body);
		}
		List<String> names = names(provinces);
		// A null or unknown province name gives index -1, so the first province is selected.
		setWheel(provinceView, names, names.indexOf(selectedProvince));
		updateCities(selectedCity);
		provinceView.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				// Passes the current city text, so a city with the same name stays selected after
				// the province changes.
				updateCities(cityView.getSelectedText());
			}
		});
		cityView.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				updateCounties();
			}
		});
	}

	@Override
	protected void onSubmit() {
		// Nothing is reported when the selected province has no cities. The county is "" when its
		// wheel is hidden.
		if (listener != null && city() != null) {
			listener.onAddressPicked(provinceView.getSelectedText(), cityView.getSelectedText(),
					countyView == null ? "" : countyView.getSelectedText());
		}
	}
}
